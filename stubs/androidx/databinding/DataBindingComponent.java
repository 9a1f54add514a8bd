// Stand-in for androidx.databinding.DataBindingComponent, which a data-binding build generates per
// app: it holds instances for non-static binding adapters, and this app's adapters are all static.
package androidx.databinding;

public interface DataBindingComponent {
}
