package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads by name. app's mapper brings in its dependencies
 * (the base adapters and com.seldenex.shared) through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.DataBinderMapperImpl());
  }
}
