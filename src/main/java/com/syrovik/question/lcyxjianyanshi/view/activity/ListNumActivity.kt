package com.syrovik.question.lcyxjianyanshi.view.activity

import androidx.appcompat.app.AppCompatActivity

class ListNumActivity : AppCompatActivity()
