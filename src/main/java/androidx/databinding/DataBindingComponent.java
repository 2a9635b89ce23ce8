package androidx.databinding;

/** Written by the data binding compiler in a Gradle build (getters for instance @BindingAdapters); the app has none. */
public interface DataBindingComponent {
}
