package cif.base;

import org.openide.util.Lookup;

/**
 * Finds the registered {@link ComponentAssistance} of a component by its class name.
 */
public final class ComponentAssistanceUtil {

    private static final ComponentAssistanceUtil INSTANCE = new ComponentAssistanceUtil();

    private ComponentAssistanceUtil() {
    }

    public static ComponentAssistanceUtil getInstance() {
        return INSTANCE;
    }

    /** The first registered assistance for {@code componentClassName}, or null when none is. */
    public ComponentAssistance getAssistanceInstance(String componentClassName) {
        for (ComponentAssistance assistance : Lookup.getDefault().lookupAll(ComponentAssistance.class)) {
            if (componentClassName.equals(assistance.getComponentClassName())) {
                return assistance;
            }
        }
        return null;
    }
}
