package androidx.databinding;

/** DataBindingUtil does `new DataBinderMapperImpl()` on this exact name; the runtime AAR leaves it out. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.briverex.ticker.DataBinderMapperImpl());
    }
}
