package android.databinding;

/**
 * Stand-in for the interface data binding 1.x generates per app: it lists the binding-adapter
 * classes that need an instance; this app has none.
 */
public interface DataBindingComponent {
}
