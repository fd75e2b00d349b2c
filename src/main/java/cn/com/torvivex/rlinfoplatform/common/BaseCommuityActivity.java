package cn.com.torvivex.rlinfoplatform.common;

/**
 * 社区页面的基类，标题栏与 BaseAppCompatActivity 相同（initToolbar(String)）
 */
public abstract class BaseCommuityActivity extends BaseAppCompatActivity {
}
