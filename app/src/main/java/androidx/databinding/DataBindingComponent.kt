package androidx.databinding

/** The app's binding component, as the binding compiler would generate it: no binding adapters here. */
interface DataBindingComponent
