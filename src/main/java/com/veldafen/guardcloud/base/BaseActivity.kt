/*
 * Base for screens that show a ViewBinding inside a shared layout with a toolbar, and that route
 * permissions, loading dialogs, back presses and local broadcasts through overridable hooks.
 * onCreate builds the content first: setupContentView sets the base layout, creates the binding by
 * reflection and puts its root in place of the placeholder stub. It then asks for getPermissions,
 * and a grant reaches loaderData. Broadcasts for actions given to registerActions are queued and
 * handed to onActionReceived on the main thread only while the screen is resumed. Back presses go
 * to the topmost BaseFragment when the back stack holds more than one entry; otherwise the task is
 * finished.
 */
package com.veldafen.guardcloud.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding

import com.gyf.immersionbar.ImmersionBar
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.utils.PermissionUtils
import com.veldafen.guardcloud.utils.ToastUtils
import com.veldafen.guardcloud.widget.dialog.TipDialog

import callback.PermissionCallback

import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseActivity<VB : ViewBinding> : BaseCompatActivity() {

    /**
     * Set only through setViewBinding and read through getViewBinding, which throws while this is
     * still null.
     */
    private var binding: VB? = null

    open var toolbar: View? = null

    private var rootLayout: LinearLayout? = null

    open var contentStub: ViewStub? = null

    var backButton: LinearLayout? = null

    open var rootView: View? = null

    open var toolbarLayout: RelativeLayout? = null

    open var titleView: TextView? = null

    open var rightButton: ImageView? = null

    private var scope: Job? = null

    private var tipDialog: TipDialog? = null

    /**
     * Holds the action and extras of each received broadcast in arrival order until
     * drainActionQueue hands them out; the concurrent queue lets the receiver add entries while a
     * drain coroutine polls.
     */
    private val actionQueue = ConcurrentLinkedQueue<Pair<String, Bundle?>>()

    fun setViewBinding(binding: VB) {
        this.binding = binding
    }

    open fun isToolbarEnabled(): Boolean {
        return true
    }

    open fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Reads the first type argument of the direct superclass and calls that class's static
     * inflate(LayoutInflater). The concrete activity must extend BaseActivity with a concrete
     * binding class. If the superclass isn't parameterized, nothing is set and getViewBinding
     * throws later. Any reflection failure is rethrown as IllegalArgumentException. A
     * ViewDataBinding gets this activity as its lifecycle owner.
     */
    @Suppress("UNCHECKED_CAST")
    fun initViewBinding() {
        try {
            val superClass = javaClass.genericSuperclass
            if (superClass is ParameterizedType) {
                val type = superClass.actualTypeArguments[0] as Class<VB>
                val inflateMethod = type.getMethod("inflate", LayoutInflater::class.java)
                setViewBinding(inflateMethod.invoke(null, layoutInflater) as VB)
                binding.let {
                    when (it) {
                        is ViewDataBinding -> {
                            it.lifecycleOwner = this
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            throw IllegalArgumentException("This activity is no generic of ViewBinding：" + e.message, e)
        }
    }

    /**
     * Forwards a toolbar menu click to onMenuItemSelected and returns true so the click counts as
     * handled.
     */
    private val menuListener = Toolbar.OnMenuItemClickListener {
        onMenuItemSelected(it)
        true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView()

        // Broadcasts that arrive while the activity is not resumed stay queued; this observer
        // flushes them each time ON_RESUME is reached.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    drainActionQueue()
                }
            }
        })

        // A grant leads to onPermissionGranted and so to loaderData; a denial shows a toast and
        // leaves through popFragmentOrFinish.
        PermissionUtils.requestPermissions(
            this,
            getPermissions(),
            object : PermissionCallback {
                override fun onDenied(deniedPermission: String) {
                    this@BaseActivity.onPermissionDenied(deniedPermission)
                }

                override fun onRationale(rationalePermission: String) {
                    this@BaseActivity.onPermissionRationale(rationalePermission)
                }

                override fun onGranted() {
                    this@BaseActivity.onPermissionGranted()
                }
            })
    }

    open fun getPermissions(): Array<String>? {
        return null
    }

    /**
     * Order matters: the base layout must be set before the findViewById calls, and the binding
     * must exist before its root can replace the stub.
     */
    fun setupContentView() {
        setContentView(LayoutRes.activity_g_plant_base)
        // 初始化ViewBinding
        initViewBinding()

        rootLayout = findViewById(IdRes.activity_base_root)
        contentStub = findViewById(IdRes.activity_base_content)

        toolbar = findViewById(IdRes.tb)
        toolbarLayout = findViewById(IdRes.layout_toolbar)
        backButton = findViewById(IdRes.btn_back)
        titleView = findViewById(IdRes.tv_title)
        rightButton = findViewById(IdRes.btn_right)

        // The title shows the app name until setTitleText is called.
        titleView?.text = AppUtils.getAppName(this@BaseActivity)

        backButton?.setOnClickListener {
            finishActivity()
        }

        if (!isToolbarEnabled()) {
            toolbarLayout?.visibility = View.GONE
        }

        rootView = getViewBinding().root

        // 用ViewBinding的根视图替换占位的ViewStub
        val layoutParams = contentStub?.layoutParams
        // The root is inserted at the stub's index with the stub's layout params, so it takes the
        // stub's place and size; removeViewInLayout skips the layout request that removeView would
        // issue.
        val index = rootLayout!!.indexOfChild(contentStub)
        rootLayout!!.removeViewInLayout(contentStub)
        if (layoutParams != null) {
            rootLayout!!.addView(rootView, index, layoutParams)
        } else {
            rootLayout!!.addView(rootView, index)
        }
        if (useLightStatusBar()) {
            setStatusBarColor(ColorRes.white)
        }
        initViewContainer(rootView)
    }

    val mViewBinding: VB
        get() = getViewBinding()

    /**
     * The JVM name keeps this property's getter from clashing with the getViewBinding function,
     * since both would otherwise compile to getViewBinding().
     */
    val viewBinding: VB
        @JvmName("requireViewBinding") get() = getViewBinding()

    fun getViewBinding(): VB {
        return binding
            ?: throw UninitializedPropertyAccessException("lateinit property viewBinding has not been initialized")
    }

    open fun setStatusBarColor(barColor: Int) {
        // Passing the toolbar as title bar lets ImmersionBar pad it below the status bar; dark
        // status and navigation icons are paired with the given colour, which setupContentView
        // passes as white.
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarDarkIcon(true)
            .statusBarColor(barColor)
            .navigationBarColor(barColor)
            .init()
    }

    open fun getRootLayout(): LinearLayout? {
        return rootLayout
    }

    /**
     * Closes any tip dialog first, so a loading indicator ends when a result message appears; a
     * null or empty message only closes the dialog.
     */
    fun showToast(message: String?) {
        dismissTipDialog()
        if (message.isNullOrEmpty()) return
        ToastUtils.show(message)
    }

    @Synchronized
    fun showTipDialog(desc: String?) {
        // Any visible dialog is cancelled and a new one built, so this method keeps at most one of
        // its dialogs on screen.
        tipDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        tipDialog = TipDialog.create(this).withIconType(1).withMessage(desc)
        tipDialog?.show()
    }

    @Synchronized
    fun dismissTipDialog() {
        // Nothing is cancelled once the activity is finishing.
        if (isFinishing) {
            return
        }
        if (tipDialog != null) {
            tipDialog!!.cancel()
        }
    }

    fun showLoading() {
        showTipDialog(resources.getString(ResourceIds.g_plant_loading))
    }

    fun showLoading(desc: String?) {
        // Null or empty text falls back to the standard loading string.
        showTipDialog(if (desc.isNullOrEmpty()) resources.getString(ResourceIds.g_plant_loading) else desc)
    }

    fun showDelayTip(message: String?) {
        showToast(message)
    }


    override fun onDestroy() {
        try {
            // Any exception from unregistering is swallowed so the rest of the teardown still
            // runs.
            LocalBroadcastManager.getInstance(AppUtils.getApplication()).unregisterReceiver(actionReceiver)
        } catch (e: Exception) {
            // Ignore
        }
        actionQueue.clear()
        super.onDestroy()
        rootView = null
        // Data bindings are unbound; plain view bindings need no release.
        getViewBinding().let {
            when (it) {
                is ViewDataBinding -> {
                    it.unbind()
                }
                else -> {
                }
            }
        }
    }

    override fun onBackPressed() {
        popFragmentOrFinish()
    }

    /**
     * Leaving the foreground stops the activity's coroutines, closes the tip dialog and hides the
     * keyboard.
     */
    override fun onPause() {
        super.onPause()
        cancelActivityCoroutines()
        dismissTipDialog()
        KeyboardUtils.hideSoftInput(this)
    }

    open fun finishActivity() {
        // Removes the whole task, not just this activity.
        finishAndRemoveTask()
    }

    open fun popFragmentOrFinish() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val count = fragmentManager.backStackEntryCount
        // Example: with 3 back stack entries and 3 fragments, fragments[2] gets the press; with 3
        // entries and 4 fragments, fragments[3] gets it. A fragment that isn't a BaseFragment
        // ignores the press. One entry or none finishes the activity.
        if (count > 1) {
            val fragment: Fragment =
                if (fragmentManager.fragments.size != count) {
                    fragmentManager.fragments[fragmentManager.fragments.size - 1]
                } else {
                    fragmentManager.fragments[count - 1]
                }
            if (fragment is BaseFragment<*>) {
                fragment.onBackPressed()
            }
        } else {
            finishActivity()
        }
    }

    fun getScope(): Job? {
        return scope
    }

    fun setScope(scope: Job?) {
        this.scope = scope
    }

    open fun onPermissionDenied(permission: String?) {
        // The permission name fills the placeholder in the denial string.
        ToastUtils.show(this.resources.getString(ResourceIds.g_plant_permission_is_denied, permission))
        popFragmentOrFinish()
    }

    open fun onPermissionRationale(permission: String?) {
    }

    /**
     * All given actions share one filter on the app-wide LocalBroadcastManager, and a failed
     * registration is rethrown as IllegalStateException. onDestroy unregisters the receiver.
     */
    open fun registerActions(vararg actions: String) {
        val intentFilter = IntentFilter()
        for (action in actions) {
            intentFilter.addAction(action)
        }
        try {
            LocalBroadcastManager.getInstance(AppUtils.getApplication()).registerReceiver(actionReceiver, intentFilter)
        } catch (e: Exception) {
            throw IllegalStateException("注册receiver失败", e)
        }
    }

    open fun onPermissionGranted() {
        loaderData()
    }

    /**
     * 加载页面数据，权限通过后调用，继承后重写
     */
    open fun loaderData() {
    }

    open fun onActionReceived(action: String, extras: Bundle?) {
    }

    open fun setTitleText(title: String?) {
        titleView?.text = title
    }

    open fun setToolbarVisible(visible: Boolean) {
        toolbarLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents without an action are dropped.
            val safeIntent = intent ?: return
            val action = safeIntent.action ?: return
            actionQueue.offer(action to safeIntent.extras)
            // An entry is delivered at once only while the activity is resumed; otherwise it waits
            // for the next ON_RESUME.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                drainActionQueue()
            }
        }
    }

    // 依次分发队列中缓存的广播动作
    private fun drainActionQueue() {
        // Runs on the main thread inside lifecycleScope and polls until the queue is empty; the
        // null check covers another drain emptying the queue first.
        lifecycleScope.launch(Dispatchers.Main) {
            while (actionQueue.isNotEmpty()) {
                val next = actionQueue.poll() ?: break
                onActionReceived(next.first, next.second)
            }
        }
    }

}
