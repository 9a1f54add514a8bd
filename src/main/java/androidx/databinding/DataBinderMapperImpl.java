package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil uses, as a data-binding build generates it: it hands
 * each layout to the mapper of the module that owns it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new de.miletix.ultimate.DataBinderMapperImpl());
    }
}
