// 替代品：androidx.viewbinding 在这里的仓库中没有，只有项目调用的 getRoot()。
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
