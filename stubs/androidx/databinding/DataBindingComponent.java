/*
 * What the data binding compiler generates for an app that declares no binding adapters (the build
 * here runs no data binding compiler): the component interface the binder mappers take.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
