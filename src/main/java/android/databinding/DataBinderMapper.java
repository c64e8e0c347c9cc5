/*
 * Answers data binding lookups by asking a list of mappers in turn and returning the first answer
 * that is not null or 0. The list is built once, on first use, from DataBinderMapperImpl and then,
 * depth first, the mappers each one names in collectDependencies, with each class added only once.
 * Subclasses get an empty list, so any lookup they leave alone finds nothing.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mapper data binding 1.x generates per app; DataBindingUtil creates it with
 * {@code new DataBinderMapper()}. It hands every request on to the app's
 * {@link com.torsanor.app.DataBinderMapperImpl} and the mappers that one depends on. Subclasses
 * (the per-module mappers) override the lookups.
 */
public class DataBinderMapper {

    /** Read by ViewDataBinding; the generated mapper holds the app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 16;

    private List<DataBinderMapper> mappers;

    /**
     * Only the mapper DataBindingUtil creates delegates; a subclass that does not override a
     * lookup answers "not mine".
     */
    private synchronized List<DataBinderMapper> mappers() {
        // Without this check a subclass would build its own list holding a new instance of itself,
        // and a lookup it does not override would call itself again without end.
        if (getClass() != DataBinderMapper.class) {
            return Collections.emptyList();
        }
        // Built lazily; the method is synchronized on this mapper, so two threads cannot both
        // build the list.
        if (mappers == null) {
            List<DataBinderMapper> list = new ArrayList<>();
            addMapper(list, new com.torsanor.app.DataBinderMapperImpl());
            mappers = list;
        }
        return mappers;
    }

    private static void addMapper(List<DataBinderMapper> list, DataBinderMapper mapper) {
        // Exact class decides duplicates, not equality, and this also ends cycles: if A depends on
        // B and B on A, the list is [A, B].
        for (DataBinderMapper existing : list) {
            if (existing.getClass() == mapper.getClass()) {
                return;
            }
        }
        // Each mapper goes in before its dependencies, so with Impl depending on A and B and A
        // depending on B the order is [Impl, A, B], and Impl answers first.
        list.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(list, dependency);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            // 0 means "no such layout", so a mapper returning 0 lets the next one try.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /**
     * None by default; a mapper overrides this to name further mappers, which addMapper then
     * visits.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
