/*
 * Adds a ViewModel to BaseActivity. The concrete subclass's second type argument selects the
 * ViewModel class by reflection. ViewModelProvider creates or reuses that ViewModel lazily the
 * first time viewModel is read. onCreate then connects its tip, loading and dismiss events to the
 * activity's dialog methods.
 */
package com.veldafen.guardcloud.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 页面中常用操作的代码封装
 */
abstract class BaseVmActivity<VB : ViewBinding, VM : BaseViewModel>
    : BaseActivity<VB>() {
    //首先创建一个viewModel的代码块
    private val viewModelLazy: Lazy<VM> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this).get(viewModelClass)//这里调用下面的viewModelClass
    }

    private val viewModelClass: Class<VM>
        @Suppress("UNCHECKED_CAST")//有个检测机制会关检测到这些东西，如果写了这行就不检测了
        get() {
            val vmClass = try {//先去实现泛型获取先try一下
                val superType = javaClass.genericSuperclass
                if (superType is ParameterizedType) {
                    // Index 1 is VM because VB is index 0, so for X : BaseVmActivity<SomeBinding,
                    // SomeViewModel> this yields SomeViewModel. Only the direct superclass is
                    // read, so the concrete class must supply both type arguments itself.
                    superType.actualTypeArguments[1] as Class<VM>//获取基类上面的泛型了，这里获取的是第二个泛型
                } else {
                    null
                }
            } catch (e: Exception) {
                throw IllegalArgumentException("This activity is no generic of ViewModel：${e.message}", e)
            }
            // A superclass without type arguments leaves vmClass null, and this throws.
            return vmClass!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here triggers the lazy creation, and using this activity as owner
        // stops delivery once it is destroyed.
        viewModel.delayTipLiveData.observe(this) {
            //delaytiplivedata这东西是post进来数据了，在这observe数据
            showDelayTip(it)
        }
        viewModel.loadingLiveData.observe(this) {
            showLoading(it)
        }
        viewModel.dismissLiveData.observe(this) {
            dismissTipDialog()
        }
    }

    protected val viewModel: VM
        get() = viewModelLazy.value//上面写的懒加载在这里，直接调value就行了


}
