/*
 * Drives the personal tab of the main screen: it shows the current subject, the login state, the
 * member expiry text and practice statistics, and sends each menu tap to another screen, a dialog
 * or a preference change. Each resume reruns initData. It opens the question database, registers
 * the login callback and then starts a chain of background queries. The chain loads the chapter
 * list for the cached subject, then the answer-count rows for the study mode and user, keeps the
 * rows of flagged chapters and sums them into answered, right and percentage figures. A separate
 * query fills the total question count, and all results arrive on the main thread and are written
 * into the binding.
 */
package com.syrovik.question.lcyxjianyanshi.view.fragment

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.syrovik.question.lcyxjianyanshi.R
import com.syrovik.question.lcyxjianyanshi.database.business.room.BusinessDatabase
import com.syrovik.question.lcyxjianyanshi.database.business.room.entity.ListNum
import com.syrovik.question.lcyxjianyanshi.database.question.DatabaseUtils
import com.syrovik.question.lcyxjianyanshi.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.lcyxjianyanshi.database.question.room.entity.ListBean
import com.syrovik.question.lcyxjianyanshi.databinding.FragmentTabMyBinding
import com.syrovik.question.lcyxjianyanshi.entity.KeMuBean
import com.syrovik.question.lcyxjianyanshi.network.NetworkRequestUtils
import com.syrovik.question.lcyxjianyanshi.network.api.APIService
import com.syrovik.question.lcyxjianyanshi.network.entity.UserBean
import com.syrovik.question.lcyxjianyanshi.utils.ConstantUtils
import com.syrovik.question.lcyxjianyanshi.utils.LogUtils
import com.syrovik.question.lcyxjianyanshi.utils.PreferenceUtils
import com.syrovik.question.lcyxjianyanshi.utils.generateStudyMode
import com.syrovik.question.lcyxjianyanshi.utils.toast
import com.syrovik.question.lcyxjianyanshi.view.activity.AboutUsActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.ContactServiceActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.FeedbackActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.ListNumActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.LoginActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.MainActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.MemberCenterActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.MyOrderActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.PractiseHistoryActivity
import com.syrovik.question.lcyxjianyanshi.view.activity.WebViewActivity
import com.syrovik.question.lcyxjianyanshi.view.base.BaseFragment
import com.syrovik.question.lcyxjianyanshi.view.helper.ILoginCallback
import com.syrovik.question.lcyxjianyanshi.view.helper.LoginSingleton

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as its own click listener, login callback and subject-change listener, and all three paths
 * write into the same binding views.
 */
class TabMyFragment : BaseFragment<FragmentTabMyBinding>(), ILoginCallback, MainActivity.IKeMuChangedListener {
    /**
     * Chapters of the current subject. The field is null until a chapter query delivers and is
     * reset to null before each new query. While it is null, generateListData treats it as empty
     * and shows zeros.
     */
    private var listChapterData: List<ListBean>? = null

    /**
     * Last answer-count rows loaded by getListNum. generateListData receives its rows as an
     * argument and does not read this field.
     */
    private var listNumData: List<ListNum>? = null

    override fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabMyBinding {
        return FragmentTabMyBinding.inflate(inflater, container, false)
    }

    /**
     * Called from onResume and again after logout. The order matters: the database must be set
     * first, the subject must be applied before the chapter query reads currentKeMuCode, and the
     * listeners are only attached after that.
     */
    override fun initData() {
        context?.apply {
            // database is lateinit and is set only here. Without a context it stays unset, and the
            // DAO calls below would then fail.
            database = DatabaseUtils.getInstance().getDatabase(this)
        }

        //注册登录成功回调
        LoginSingleton.getInstance().setLoginCallback(this)

        // 设置会员到期时间显示文本
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().vipDueDateStr)) {
            // The reminder text is replaced only when an expiry date is stored. Otherwise the view
            // keeps its earlier text, such as the welcome line set at logout.
            binding.tvTabMyRemindText.text = "会员到期时间：${PreferenceUtils.getInstance().vipDueDateStr}"
        }

        // Runs before the chapter query so that currentKeMuCode already holds the activity's
        // selected subject. The cast assumes the host is MainActivity.
        activity?.let {
            (it as MainActivity).currentSecondKeMu?.let {keMu->
                onSecondKeMuChanged(keMu)
            }
        }

        // 获取章节列表
        listChapterData = null
        // This query uses currentKeMuCode, while getChapterList uses the cached code from
        // preferences. Both write listChapterData on the main thread, in whatever order they
        // complete.
        ListBeanDatabaseDao.getInstance()
            .getChapterListByTypeCode(database, currentKeMuCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listChapterData = it
            })
        // 当前学习模式
        binding.tvMyCurrentStudyMode.text = when(ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE){
            // Modes 1, 2 and 3 map to their own labels, and any other value shows the same label
            // as mode 2.
            1->"自学模式"
            2->"刷题模式"
            3->"背景模式"
            else->"刷题模式"
        }

        // Runs on every initData, so button visibility and the name follow the stored login state
        // after a resume or a logout.
        setStyleByLoginStatus()

        // 设置点击监听
        binding.clMyLogin.setOnClickListener(this)
        // setOnClickListener replaces any earlier listener, so repeating these calls on every
        // resume does not stack handlers.
        binding.itemViewMyContactService.setOnClickListener(this)
        binding.itemViewMyAboutUs.setOnClickListener(this)
        binding.itemViewMyFeedback.setOnClickListener(this)
        binding.tvTabMyMistakes.setOnClickListener(this)
        binding.tvTabMyCollection.setOnClickListener(this)
        binding.tvTabMyNotes.setOnClickListener(this)
        binding.tvTabMyPractiseHistory.setOnClickListener(this)
        binding.itemViewMyCloseAccount.setOnClickListener(this)
        binding.itemViewMyVipCenter.setOnClickListener(this)
        binding.btnTabMyLoginOut.setOnClickListener(this)
        binding.itemViewSynchronized.setOnClickListener(this)
        binding.itemViewMyOrder.setOnClickListener(this)
        binding.itemViewMyYhxy.setOnClickListener(this)
        binding.itemViewMyYszc.setOnClickListener(this)
        binding.itemViewMyClearRecord.setOnClickListener(this)

        // 获取所有的题目数
        getAllQuestionCount()

        // Starts the chain getChapterList, then getListNum, then generateListData, then
        // setQuestionCount. The statistics change only after both queries have delivered.
        getChapterList()
    }

    // 获取所有的题目数
    private fun getAllQuestionCount(){
        // Counts the questions for the cached subject code and shows the emitted value through
        // toString.
        ListBeanDatabaseDao.getInstance()
            .getQuestionList(database, PreferenceUtils.getInstance().cacheKeMuCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.logInfo("总题数： ${it}")
                binding.tvMyTotalQuestionCount.text = it.toString()
            })
    }

    /**
     * Reads the rows for the mode from generateStudyMode and the stored userId, then pairs them
     * with whatever chapter list is held when the rows arrive. Errors are only printed, and
     * without a context the old figures stay on screen.
     */
    private fun getListNum() {
        context?.apply {
            BusinessDatabase.getInstance(this).listNumDao.getListNum(generateStudyMode(), PreferenceUtils.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    listNumData = it
                    generateListData(it, listChapterData)
                }, { it.printStackTrace() })

        }
    }

    // 属于当前章节列表的做题统计数据
    private val listFinallyData = ArrayList<ListNum>()

    /**
     * Keeps each count row whose typeCode equals the code of a chapter with flag 1. The nested
     * loop adds a row once per matching chapter, so two flagged chapters sharing a code add it
     * twice. A null or empty list on either side leaves the result empty, and zeros are shown.
     */
    private fun generateListData(listData: List<ListNum>?,  chapterData: List<ListBean>?) {
        listFinallyData.clear()
        if (!listData.isNullOrEmpty() && !chapterData.isNullOrEmpty()) {
            listData.forEach { numData ->
                chapterData.forEach {chapterItem->
                    if (TextUtils.equals(numData.typeCode, chapterItem.code)) {
                        if (chapterItem.flag == 1) {
                            listFinallyData.add(numData)
                        }
                    }
                }
            }
        }
        setQuestionCount()
    }

    /**
     * Sums readyNum as the answered count and errorNum as the wrong count over the filtered rows,
     * then fills the three statistic views.
     */
    private fun setQuestionCount() {
        if (listFinallyData.isNotEmpty()) {
            // 答题总数
            var answerSum = 0
            // 错误数量
            var errCount = 0
            listFinallyData.forEach { numListItem ->
                errCount += numListItem.errorNum
                answerSum += numListItem.readyNum
            }
            // Right answers are the answered ones not counted as errors.
            val rightCount = answerSum - errCount
            // 已答题数量
            binding.tvMyAlreadyQuestionCount.text = answerSum.toString()
            // 正确题目数量
            binding.tvMyRightQuestionCount.text = rightCount.toString()
            // 正确率
            val rightPercent = if (answerSum == 0) BigDecimal.ZERO else BigDecimal(rightCount).divide(BigDecimal(answerSum), 2, RoundingMode.HALF_UP).multiply(BigDecimal(100))
            // 设置正确率
            LogUtils.logInfo("正确率： $rightPercent")
            // Example: rows with readyNum 5 / errorNum 1 and readyNum 4 / errorNum 1 give 9
            // answered and 7 right. 7/9 rounds half-up at scale 2 to 0.78, and times 100 that is
            // 78.00, so the view shows "78.00 %". When answerSum is 0 the division is skipped and
            // "0 %" is shown.
            binding.tvMyRightPercent.text = "$rightPercent %"
        }else {
            // With no matching rows, all three figures are reset, which clears numbers left over
            // from an earlier subject or user.
            binding.tvMyAlreadyQuestionCount.text = "0"
            binding.tvMyRightQuestionCount.text = "0"
            binding.tvMyRightPercent.text = "0 %"
        }

    }

    /**
     * Clears the chapter list before querying. getListNum starts only from this success callback,
     * so the counts are always loaded after some chapter list has arrived.
     */
    private fun getChapterList(){
        listChapterData = null
        ListBeanDatabaseDao.getInstance()
            .getChapterListByTypeCode(database, PreferenceUtils.getInstance().cacheKeMuCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listChapterData = it
                getListNum()
            })
    }

    private fun setStyleByLoginStatus() {
        // 根据当前登录状态，设置显示样式
        // 如果未登录，隐藏退出登录按钮和注销账号项；如果已登录，显示它们
        // 用户名显示
        binding.btnTabMyLoginOut.visibility = if (PreferenceUtils.getInstance().isLogin) View.VISIBLE else View.GONE
        binding.itemViewMyCloseAccount.visibility = if (PreferenceUtils.getInstance().isLogin) View.VISIBLE else View.GONE
        // Shows the stored user name when logged in and the login prompt otherwise. This
        // overwrites any text put in the same view elsewhere, including by onLoginSuccess.
        binding.tvTabMyUserName.text = if (PreferenceUtils.getInstance().isLogin) PreferenceUtils.getInstance().userName else "登录注册"
    }

    /**
     * super.onClick runs first for every view. Ids not listed here do nothing further.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.clMyLogin-> login()
            R.id.tvTabMyMistakes->{//我的错题
                context?.let {
                    val intent = Intent(it, ListNumActivity::class.java)
                    intent.putExtra("pageTitle", "我的错题")
                    intent.putExtra("chapterCode", PreferenceUtils.getInstance().cacheKeMuCode)
                    // typeListNum tells ListNumActivity which list to show: 3 for mistakes here, 1
                    // for collection and 2 for notes. chapterCode carries the cached subject code.
                    intent.putExtra("typeListNum", 3)
                    startActivity(intent)
                }
            }
            R.id.tvTabMyCollection->{//我的收藏
                context?.let {
                    val intent = Intent(it, ListNumActivity::class.java)
                    intent.putExtra("pageTitle", "我的收藏")
                    intent.putExtra("chapterCode", PreferenceUtils.getInstance().cacheKeMuCode)
                    intent.putExtra("typeListNum", 1)
                    startActivity(intent)
                }
            }
            R.id.tvTabMyNotes->{ // 我的笔记
                context?.let {
                    val intent = Intent(it, ListNumActivity::class.java)
                    intent.putExtra("pageTitle", "我的笔记")
                    intent.putExtra("chapterCode", PreferenceUtils.getInstance().cacheKeMuCode)
                    intent.putExtra("typeListNum", 2)
                    startActivity(intent)

                }
            }
            R.id.tvTabMyPractiseHistory->{//我的历史
                context?.let {
                    val intent = Intent(it, PractiseHistoryActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.itemViewMyAboutUs->{
                // requireActivity throws when the fragment is detached, unlike the context?.let
                // guards in the other branches.
                startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
            }
            R.id.itemViewMyCloseAccount-> { // 注销账号
                context?.let {
                    showCloseAccountDialog(it)
                }
                return
            }

            R.id.itemViewMyContactService-> // 联系客服
                startActivity(Intent(requireActivity(), ContactServiceActivity::class.java))
            R.id.itemViewMyFeedback-> // 意见反馈
                startActivity(Intent(requireActivity(), FeedbackActivity::class.java))

            R.id.itemViewMyOrder->{ // 我的订单，未登录时跳转登录
                // The login state picks the target: the order list when logged in, the login
                // screen otherwise.
                if (context != null) {
                    if (PreferenceUtils.getInstance().isLogin) {
                        startActivity(Intent(requireActivity(), MyOrderActivity::class.java))
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }
                }
            }

            R.id.btnTabMyLoginOut->{
                context?.apply {
                    AlertDialog.Builder(this)
                            .setTitle("退出登录")
                            .setMessage("确定要退出登录吗？")
                            .setPositiveButton("确定") { dialog, which ->
                                // 注销登录逻辑
                                PreferenceUtils.getInstance().setLoginUserId("")
                                // Id, token, VIP flag, expiry, login flag and name are all cleared
                                // before the redraw, so the calls below read the logged-out state.
                                PreferenceUtils.getInstance().setLoginToken("")
                                PreferenceUtils.getInstance().setVip(false)
                                PreferenceUtils.getInstance().setVipDueDateStr("")
                                PreferenceUtils.getInstance().setLogin(false)
                                PreferenceUtils.getInstance().setUserName("")
                                binding.tvTabMyRemindText.text = "您好，欢迎来到临床医学检验技术士题库"
                                setStyleByLoginStatus()
                                // Reloads the statistics and listeners for the logged-out user. It
                                // also calls setStyleByLoginStatus a second time.
                                initData()
                                dialog.dismiss()
                            }
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }.create().show()
                }
            }

            R.id.itemViewSynchronized->{//数据同步
                synchronizedData()
                return
            }
            R.id.itemViewMyVipCenter->{ //会员中心
                context?.let {
                    val intent = Intent(it, MemberCenterActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.itemViewMyYhxy->{//用户协议
                context?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://question-bank.example/register_wlcyxjyshi.html")
                    startActivity(intent)
                }
            }

            R.id.itemViewMyYszc->{//隐私政策
                context?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://question-bank.example/yszc_wlcyxjyshi.html")
                    // Both legal pages open in WebViewActivity, but only this one also passes
                    // sourceCode "0".
                    intent.putExtra("sourceCode", "0")
                    startActivity(intent)
                }
            }
            R.id.itemViewMyClearRecord->{//清空做题记录
                context?.let {
                    AlertDialog.Builder(it)
                            .setTitle("清空记录")
                            .setMessage("你目前正在操作清空做题数据，做题记录删除后无法恢复，您确定要清除做题记录吗？")
                            .setPositiveButton("确定") { dialog, which ->
                                // 删除所有做题记录,模拟考试记录
                                removeRecord()
                                // The toast shows as soon as the delete thread starts, before the
                                // deletes finish. The figures on screen stay as they are until the
                                // next initData.
                                toast("清空完成")
                                dialog.dismiss()
                            }.setNegativeButton("取消") { d, i ->
                                d.dismiss()
                            }.create().show()
                }
            }
        }
    }

    // 清空所有做题记录
    private fun removeRecord() {
        // Runs the four deletes one after another on a new thread, off the main thread, in this
        // order: recordsDao, pbRecordsDao, mkQuestionDao and listNumDao.
        Thread {
            BusinessDatabase.getInstance(context).recordsDao.removeAllRecord()
            BusinessDatabase.getInstance(context).pbRecordsDao.removeAllPbRecord()
            BusinessDatabase.getInstance(context).mkQuestionDao.removeAllMkQuestion()
            BusinessDatabase.getInstance(context).listNumDao.removeAllListNum()
        }.start()
    }

    // 同步数据
    private fun synchronizedData() {
        context?.let {
            AlertDialog.Builder(it)
                    .setTitle("同步数据")
                    .setMessage("是否同步数据到云端？")
                    .setPositiveButton("是") { dialog, which ->
                        uploadUserData()
                        // The upload runs asynchronously, and the dialog closes without waiting
                        // for its result.
                        dialog.dismiss()
                    }.setNegativeButton("否") { d, i ->
                        d.dismiss()
                    }.create().show()
        }
    }

    // 上传用户数据到服务器
    private fun uploadUserData(){
        // Builds the databases directory as a sibling of filesDir and creates it when it is
        // missing.
        val path = requireContext().filesDir.parentFile.path + "/databases"
        val directory = File(path)
        if (!directory.exists()) {
            directory.mkdir()
        }

        val fileName = "${directory.path}/wlcyxjyshi.db"
        val file = File(fileName)
        // The local database file is sent unchanged under the form field "file". The third
        // argument of the call passes a different file name to the server.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val service = NetworkRequestUtils.getInstance().getService(APIService::class.java)
        service.uploadUserDBFile(
                "wlcyxjyshi",
                PreferenceUtils.getInstance().userId,
                "wlcyxjyshi_business.db",
                body
        ).compose(NetworkRequestUtils.getInstance().schedulersTransform(object : DisposableObserver<Any>() {
            // Success and completion do nothing. Only errors are printed, so the user gets no
            // feedback on the result.
            override fun onNext(t: Any) {
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        }))
    }

    // 显示注销账号弹出框
    private fun showCloseAccountDialog(c: Context) {
        // Confirming runs closeAccount, and cancelling only closes the dialog.
        val builder = AlertDialog.Builder(c)
        builder.setTitle("您确定要注销此账号吗？").setMessage("注销后数据将无法恢复！").setPositiveButton("确定"){dialog, which ->
            closeAccount()
            dialog.dismiss()
        }.setNegativeButton("取消"){dialog, which ->
            dialog.dismiss() }.create().show()
    }
    // 注销账号，清除标志位
    private fun closeAccount() {
        // Clears only the login flag, the name and the user id before the redraw. Logout, by
        // contrast, also clears the token and the VIP fields.
        PreferenceUtils.getInstance().setLogin(false)
        PreferenceUtils.getInstance().setUserName("")
        PreferenceUtils.getInstance().setLoginUserId("")
        setStyleByLoginStatus()
    }

    // 用户登录
    private fun login() {
        // Does nothing when the user is already logged in.
        if (!PreferenceUtils.getInstance().isLogin) {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
    }

    /**
     * Reached through LoginSingleton, which gets this fragment in initData.
     */
    override fun onLoginSuccess(user: UserBean) {
        // 登录成功回调
        binding.tvTabMyUserName.text = user.phone
        setStyleByLoginStatus()
    }


    override fun onResume() {
        super.onResume()
        // Reloads everything on each return to the tab, so the figures reflect work done in other
        // screens.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this fragment from LoginSingleton, undoing the registration made in initData, so
        // callbacks stop reaching a destroyed fragment.
        LoginSingleton.getInstance().destroy(this)
    }

    // 当前科目编码
    private var currentKeMuCode = ""

    // 题库数据库
    private lateinit var database: SQLiteDatabase

    /**
     * Null is ignored. The code and name are stored as defaults in preferences, and
     * currentKeMuCode is updated for the next chapter query in initData. The statistics are not
     * reloaded here.
     */
    override fun onSecondKeMuChanged(keMuBean: KeMuBean?) {
        keMuBean?.let {
            binding.tvMyCurrentKeMuName.text = keMuBean.typeDesc
            currentKeMuCode = keMuBean.typeCode
            // 记录当前选择
            PreferenceUtils.getInstance().setDefaultTypeCode(keMuBean.typeCode)
            PreferenceUtils.getInstance().setDefaultTypeName(keMuBean.typeDesc)
        }
    }
}
