package androidx.databinding;

/**
 * The app's generated binding component. The data-binding compiler writes this interface with one
 * getter per class that holds instance {@code @BindingAdapter} methods; the app has none, so it is
 * empty.
 */
public interface DataBindingComponent {
}
