package androidx.databinding;

/**
 * Empty: every binding adapter of the project is a static function, so bindings need no
 * component instance to reach one.
 */
public interface DataBindingComponent {
}
