package androidx.databinding;

/**
 * The top mapper that DataBindingUtil creates, as a data-binding build generates it: it hands
 * every layout to the app's mapper, which lists the library mappers in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvizo.currency.ezcurrencyviewer.DataBinderMapperImpl());
  }
}
