/*
 * Builds a fixed, ordered catalogue of method entries for a toolstrip gallery, grouped into twelve
 * categories whose display text comes from a resource bundle. The static initializer runs once
 * when the class is initialized and gives every entry a running index across all categories. It
 * then freezes the categories into GALLERY_CATEGORIES. The static walkers read that array and hand
 * categories or entries to caller-supplied callbacks. forEachMethod skips categories that the
 * current toolstrip state or Simulink availability rules out. The single-category walkers use
 * fixed array positions, so they depend on the order in which categories are added.
 */
package com.mathworks.system.editor.toolstrip;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class SystemObjectAPI {

    // All gallery text messages come from this bundle
    public static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.mathworks.system.editor.toolstrip.resources.RES_systemeditor_Toolstrip");

    /**
     * Assigned exactly once, as the last step of the static initializer. Its element order is the
     * order in which categories are added there, which the *_INDEX constants rely on.
     */
    public static final MethodCategory[] GALLERY_CATEGORIES;

    /**
     * Recomputes the total on every call by adding each category's own count, with no caching. The
     * sum covers every category, including those forEachMethod would hide for the current state.
     */
    public static int getNumMethods() {
        int numMethods = 0;
        for (MethodCategory category : GALLERY_CATEGORIES) {
            numMethods += category.getNumMethods();
        }
        return numMethods;
    }

    /**
     * These positions match the order in which categories are added in the static block: 5 is
     * ioMethods, 7 is dialogMethods and 8 is iconMethods. Inserting, removing or reordering a
     * category before one of them shifts its position and makes the matching walker list the wrong
     * entries.
     */
    private static final int IO_METHODS_INDEX = 5;
    private static final int DIALOG_METHODS_INDEX = 7;
    private static final int ICON_METHODS_INDEX = 8;

    static {
        // The running index is shared across all categories rather than restarting in each one.
        // Category 0 uses 0 to 3, so setupEvents in category 1 gets 4, and stepImpl, the first
        // entry of category 2, gets 16.
        int idx = 0;
        // A category's position in this list becomes its position in GALLERY_CATEGORIES.
        List<MethodCategory> categories = new ArrayList<MethodCategory>();

        /*
            CATEGORY 0 : Discrete-event specification methods
        */
        List<MethodInfo> infoList = new ArrayList<MethodInfo>();
        // Each entry receives the current index, the method name, the bundle text looked up under
        // that same name, a class name string, a boolean flag and two icon file names. A missing
        // bundle key makes getString throw MissingResourceException, which aborts class
        // initialization.
        infoList.add(new MethodInfo(idx++, "getEntityTypesImpl", BUNDLE.getString("getEntityTypesImpl"), "matlab.DiscreteEventSystem", false, "discrete_event_specification_16.png", "discrete_event_specification_24.png"));
        infoList.add(new MethodInfo(idx++, "getEntityPortsImpl", BUNDLE.getString("getEntityPortsImpl"), "matlab.DiscreteEventSystem", false, "discrete_event_specification_16.png", "discrete_event_specification_24.png"));
        infoList.add(new MethodInfo(idx++, "getEntityStorageImpl", BUNDLE.getString("getEntityStorageImpl"), "matlab.DiscreteEventSystem", false, "discrete_event_specification_16.png", "discrete_event_specification_24.png"));
        infoList.add(new MethodInfo(idx++, "getResourceNamesImpl", BUNDLE.getString("getResourceNamesImpl"), "matlab.DiscreteEventSystem", false, "discrete_event_specification_16.png", "discrete_event_specification_24.png"));
        // A category takes a key, its bundle text, a snapshot array of its entries and two boolean
        // flags. Categories 0 and 1 pass false, true; categories 2 to 6 pass false, false;
        // categories 7 to 11 pass true, false.
        categories.add(new MethodCategory("eventSpecificationMethods",
                                          BUNDLE.getString("eventSpecificationMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, true));
        
        /*
            CATEGORY 1 : Discrete-event algorithm methods
        */
        infoList = new ArrayList<MethodInfo>();
        // The index keeps counting from category 0, so the twelve entries here take 4 through 15.
        infoList.add(new MethodInfo(idx++, "setupEvents", BUNDLE.getString("setupEvents"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "generate", BUNDLE.getString("generate"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "entry", BUNDLE.getString("entry"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "exit", BUNDLE.getString("exit"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "timer", BUNDLE.getString("timer"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "iterate", BUNDLE.getString("iterate"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "blocked", BUNDLE.getString("blocked"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "destroy", BUNDLE.getString("destroy"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "testEntry", BUNDLE.getString("testEntry"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "modified", BUNDLE.getString("modified"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "resourceAcquired", BUNDLE.getString("resourceAcquired"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "resourceReleased", BUNDLE.getString("resourceReleased"), "matlab.DiscreteEventSystem", false, "discrete_event_algorithm_16.png", "discrete_event_algorithm_24.png"));
        categories.add(new MethodCategory("eventAlgorithmMethods",
                                          BUNDLE.getString("eventAlgorithmMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, true));

        /*
            CATEGORY 2 : Algorithm methods
        */
        infoList = new ArrayList<MethodInfo>();
        // Within this category only stepImpl passes true for the boolean flag; the other three
        // pass false.
        infoList.add(new MethodInfo(idx++, "stepImpl", BUNDLE.getString("stepImpl"), "matlab.System", true, "algorithm_16.png", "algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "setupImpl", BUNDLE.getString("setupImpl"), "matlab.System", false, "algorithm_16.png", "algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "resetImpl", BUNDLE.getString("resetImpl"), "matlab.System", false, "algorithm_16.png", "algorithm_24.png"));
        infoList.add(new MethodInfo(idx++, "releaseImpl", BUNDLE.getString("releaseImpl"), "matlab.System", false, "algorithm_16.png", "algorithm_24.png"));
        categories.add(new MethodCategory("algorithmMethods",
                                          BUNDLE.getString("algorithmMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, false));

        /*
            CATEGORY 3 : Constructor methods
        */
        infoList = new ArrayList<MethodInfo>();
        // Unlike the other entries, this name contains spaces and differs from its bundle key,
        // SystemObjectConstructor.
        infoList.add(new MethodInfo(idx++, "System object constructor", BUNDLE.getString("SystemObjectConstructor"), "matlab.System", false, "constructor_16.png", "constructor_24.png"));
        categories.add(new MethodCategory("constructorMethods",
                                          BUNDLE.getString("constructorMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, false));

        /*
            CATEGORY 4 : Property & State methods
        */
        infoList = new ArrayList<MethodInfo>();
        infoList.add(new MethodInfo(idx++, "validatePropertiesImpl", BUNDLE.getString("validatePropertiesImpl"), "matlab.System", false, "properties_states_16.png", "properties_states_24.png"));
        infoList.add(new MethodInfo(idx++, "processTunedPropertiesImpl", BUNDLE.getString("processTunedPropertiesImpl"), "matlab.System", false, "properties_states_16.png", "properties_states_24.png"));
        infoList.add(new MethodInfo(idx++, "isTunablePropertyDataTypeMutableImpl", BUNDLE.getString("isTunablePropertyDataTypeMutableImpl"), "matlab.System", false, "properties_states_16.png", "properties_states_24.png"));
        infoList.add(new MethodInfo(idx++, "isInactivePropertyImpl", BUNDLE.getString("isInactivePropertyImpl"), "matlab.System", false, "properties_states_16.png", "properties_states_24.png"));
        infoList.add(new MethodInfo(idx++, "getDiscreteStateImpl", BUNDLE.getString("getDiscreteStateImpl"), "matlab.System", false, "properties_states_16.png", "properties_states_24.png"));
        infoList.add(new MethodInfo(idx++, "isDiscreteStateSpecificationMutableImpl", BUNDLE.getString("isDiscreteStateSpecificationMutableImpl"), "matlab.System", false, "properties_states_16.png", "properties_states_24.png"));
        categories.add(new MethodCategory("psMethods",
                                          BUNDLE.getString("psMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, false));

        /*
            CATEGORY 5 : Input & Output methods
        */
        infoList = new ArrayList<MethodInfo>();
        // The seven entries of this category, indices 27 to 33, are the ones forEachIOMethod
        // reports through GALLERY_CATEGORIES[5].
        infoList.add(new MethodInfo(idx++, "validateInputsImpl", BUNDLE.getString("validateInputsImpl"), "matlab.System", true, "input_output_16.png", "input_output_24.png"));
        infoList.add(new MethodInfo(idx++, "isInputSizeMutableImpl", BUNDLE.getString("isInputSizeMutableImpl"), "matlab.System", false, "input_output_16.png", "input_output_24.png"));
        infoList.add(new MethodInfo(idx++, "isInputComplexityMutableImpl", BUNDLE.getString("isInputComplexityMutableImpl"), "matlab.System", false, "input_output_16.png", "input_output_24.png"));
        infoList.add(new MethodInfo(idx++, "isInputDataTypeMutableImpl", BUNDLE.getString("isInputDataTypeMutableImpl"), "matlab.System", false, "input_output_16.png", "input_output_24.png"));
        infoList.add(new MethodInfo(idx++, "processInputSpecificationChangeImpl", BUNDLE.getString("processInputSpecificationChangeImpl"), "matlab.System", false, "input_output_16.png", "input_output_24.png"));
        infoList.add(new MethodInfo(idx++, "getNumInputsImpl", BUNDLE.getString("getNumInputsImpl"), "matlab.System", false, "input_output_16.png", "input_output_24.png"));
        infoList.add(new MethodInfo(idx++, "getNumOutputsImpl", BUNDLE.getString("getNumOutputsImpl"), "matlab.System", false, "input_output_16.png", "input_output_24.png"));
        categories.add(new MethodCategory("ioMethods",
                                          BUNDLE.getString("ioMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, false));

        /*
            CATEGORY 6 : Load & Save methods
        */
        infoList = new ArrayList<MethodInfo>();
        infoList.add(new MethodInfo(idx++, "loadObjectImpl", BUNDLE.getString("loadObjectImpl"), "matlab.System", false, "load_save_status_16.png", "load_save_status_24.png"));
        infoList.add(new MethodInfo(idx++, "saveObjectImpl", BUNDLE.getString("saveObjectImpl"), "matlab.System", false, "load_save_status_16.png", "load_save_status_24.png"));
        // The class name string is set per entry, not per category, so one category can mix
        // classes; here isDoneImpl names a different class from its neighbours.
        infoList.add(new MethodInfo(idx++, "isDoneImpl", BUNDLE.getString("isDoneImpl"), "matlab.system.mixin.FiniteSource", false, "load_save_status_16.png", "load_save_status_24.png"));
        infoList.add(new MethodInfo(idx++, "infoImpl", BUNDLE.getString("infoImpl"), "matlab.System", false, "load_save_status_16.png", "load_save_status_24.png"));
        categories.add(new MethodCategory("lsMethods",
                                          BUNDLE.getString("lsMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          false, false));

        /*
            CATEGORY 7 : Dialog methods
        */
        infoList = new ArrayList<MethodInfo>();
        // These five entries, indices 38 to 42, are the list forEachDialogMethod walks.
        infoList.add(new MethodInfo(idx++, "getHeaderImpl", BUNDLE.getString("getHeaderImpl"), "matlab.System", false, "system_block_16.png", "system_block_24.png"));
        infoList.add(new MethodInfo(idx++, "getPropertyGroupsImpl", BUNDLE.getString("getPropertyGroupsImpl"), "matlab.System", false, "system_block_16.png", "system_block_24.png"));
        infoList.add(new MethodInfo(idx++, "getSimulateUsingImpl", BUNDLE.getString("getSimulateUsingImpl"), "matlab.System", false, "system_block_16.png", "system_block_24.png"));
        infoList.add(new MethodInfo(idx++, "showSimulateUsingImpl", BUNDLE.getString("showSimulateUsingImpl"), "matlab.System", false, "system_block_16.png", "system_block_24.png"));
        infoList.add(new MethodInfo(idx++, "showFiSettingsImpl", BUNDLE.getString("showFiSettingsImpl"), "matlab.System", true, "system_block_16.png", "system_block_24.png"));
        categories.add(new MethodCategory("dialogMethods",
                                          BUNDLE.getString("dialogMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          true, false));

        /*
            CATEGORY 8 : Icon methods
        */
        infoList = new ArrayList<MethodInfo>();
        // These three entries, indices 43 to 45, are the list forEachIconMethod walks.
        infoList.add(new MethodInfo(idx++, "getIconImpl", BUNDLE.getString("getIconImpl"), "matlab.system.mixin.CustomIcon", false, "system_block_icon_16.png", "system_block_icon_24.png"));
        infoList.add(new MethodInfo(idx++, "getInputNamesImpl", BUNDLE.getString("getInputNamesImpl"), "matlab.System", false, "system_block_icon_16.png", "system_block_icon_24.png"));
        infoList.add(new MethodInfo(idx++, "getOutputNamesImpl", BUNDLE.getString("getOutputNamesImpl"), "matlab.System", false, "system_block_icon_16.png", "system_block_icon_24.png"));
        categories.add(new MethodCategory("iconMethods",
                                          BUNDLE.getString("iconMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          true, false));

        /*
            CATEGORY 9 : Propagation methods
        */
        infoList = new ArrayList<MethodInfo>();
        // This category holds ten entries, indices 46 to 55, whose class name strings vary from
        // entry to entry.
        infoList.add(new MethodInfo(idx++, "addSignalPropagatorMethods", BUNDLE.getString("addSignalPropagatorMethods"), "matlab.System", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getOutputSizeImpl", BUNDLE.getString("getOutputSizeImpl"), "matlab.system.mixin.Propagates", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getOutputDataTypeImpl", BUNDLE.getString("getOutputDataTypeImpl"), "matlab.system.mixin.Propagates", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "isOutputComplexImpl", BUNDLE.getString("isOutputComplexImpl"), "matlab.system.mixin.Propagates", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "isOutputFixedSizeImpl", BUNDLE.getString("isOutputFixedSizeImpl"), "matlab.system.mixin.Propagates", true, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getDiscreteStateSpecificationImpl", BUNDLE.getString("getDiscreteStateSpecificationImpl"), "matlab.system.mixin.Propagates", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getSampleTimeImpl", BUNDLE.getString("getSampleTimeImpl"), "matlab.system.mixin.SampleTime", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getImpulseResponseLengthImpl", BUNDLE.getString("getImpulseResponseLengthImpl"), "matlab.System", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getInputDimensionConstraintImpl", BUNDLE.getString("getInputDimensionConstraintImpl"), "matlab.System", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        infoList.add(new MethodInfo(idx++, "getOutputDimensionConstraintImpl", BUNDLE.getString("getOutputDimensionConstraintImpl"), "matlab.System", false, "system_block_signal_propagation_16.png", "system_block_signal_propagation_24.png"));
        categories.add(new MethodCategory("propagationMethods",
                                          BUNDLE.getString("propagationMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          true, false));

        /*
            CATEGORY 10 : Direct feedthrough methods
        */
        infoList = new ArrayList<MethodInfo>();
        // All three entries here pass true for the boolean flag and take indices 56 to 58.
        infoList.add(new MethodInfo(idx++, "updateImpl", BUNDLE.getString("updateImpl"), "matlab.system.mixin.Nondirect", true, "simulink_nondirect_feedthrough_16.png", "simulink_nondirect_feedthrough_24.png"));
        infoList.add(new MethodInfo(idx++, "outputImpl", BUNDLE.getString("outputImpl"), "matlab.system.mixin.Nondirect", true, "simulink_nondirect_feedthrough_16.png", "simulink_nondirect_feedthrough_24.png"));
        infoList.add(new MethodInfo(idx++, "isInputDirectFeedthroughImpl", BUNDLE.getString("isInputDirectFeedthroughImpl"), "matlab.system.mixin.Nondirect", true, "simulink_nondirect_feedthrough_16.png", "simulink_nondirect_feedthrough_24.png"));
        categories.add(new MethodCategory("dfMethods",
                                          BUNDLE.getString("dfMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          true, false));

        /*
            CATEGORY 11 : Simulink modeling methods
        */
        infoList = new ArrayList<MethodInfo>();
        infoList.add(new MethodInfo(idx++, "supportsMultipleInstanceImpl", BUNDLE.getString("supportsMultipleInstanceImpl"), "matlab.System", true, "simulink_modeling_16.png", "simulink_modeling_24.png"));
        infoList.add(new MethodInfo(idx++, "allowModelReferenceDiscreteSampleTimeInheritanceImpl", BUNDLE.getString("allowModelReferenceDiscreteSampleTimeInheritanceImpl"), "matlab.System", true, "simulink_modeling_16.png", "simulink_modeling_24.png"));
        infoList.add(new MethodInfo(idx++, "getGlobalNamesImpl", BUNDLE.getString("getGlobalNamesImpl"), "matlab.System", false, "simulink_modeling_16.png", "simulink_modeling_24.png"));
        // This entry takes idx without advancing it, so it gets 62 and idx also stays at 62. Any
        // entry added after it must advance idx first, or two entries would share one index.
        infoList.add(new MethodInfo(idx  , "getSimulinkFunctionNamesImpl", BUNDLE.getString("getSimulinkFunctionNamesImpl"), "matlab.System", false, "simulink_modeling_16.png", "simulink_modeling_24.png"));
        categories.add(new MethodCategory("modelingMethods",
                                          BUNDLE.getString("modelingMethods"),
                                          infoList.toArray(new MethodInfo[0]),
                                          true, false));

        // Converting last preserves insertion order, so the categories sit at positions 0 to 11 as
        // their block comments number them. If any earlier step throws, the class fails to
        // initialize and later uses of it fail as well.
        GALLERY_CATEGORIES = categories.toArray(new MethodCategory[0]);
    }

    /**
     * Walks every category in array order and decides visibility for each one from the toolstrip
     * state and Simulink availability. For each visible category it reports the category itself,
     * then each of its entries in array order.
     */
    static void forEachMethod(ToolstripState ts, MethodsGalleryCallback methodsGalleryCallback) {
        for (MethodCategory category : GALLERY_CATEGORIES) {
            // A category is hidden only when isDES() is true and the state is not an event system.
            // For example, the two discrete-event categories are skipped for an ordinary System
            // object, and the Simulink check below is never reached for them.
            boolean visible = !category.isDES() || ts.isEventSystem();
            // The Simulink check applies only to categories still visible after the first test,
            // and its result replaces visible outright. A Simulink category is therefore shown
            // exactly when Simulink reports as available.
            if (visible && category.isSimulink()) {
                visible = Simulink.isIsSimulinkAvailable();
            }
            if (visible) {
                // The category is reported before its entries, so a callback can open a group or
                // heading and then fill it with the entries that follow.
                methodsGalleryCallback.invoke(category);
                for (MethodInfo methodInfo : category.getMethods()) {
                    methodsGalleryCallback.invoke(methodInfo);
                }
            }
        }
    }

    /**
     * Reports every entry of the category at IO_METHODS_INDEX, from validateInputsImpl through
     * getNumOutputsImpl, without the visibility checks that forEachMethod applies.
     */
    static void forEachIOMethod(ToolstripState ts, PopupListCallback popupListCallback) {
        for (MethodInfo info : GALLERY_CATEGORIES[IO_METHODS_INDEX].getMethods()) {
            popupListCallback.invoke(info);
        }
    }

    /**
     * Reports the five entries at DIALOG_METHODS_INDEX, in array order, with no visibility
     * filtering.
     */
    static void forEachDialogMethod(ToolstripState ts, PopupListCallback popupListCallback) {
        for (MethodInfo info : GALLERY_CATEGORIES[DIALOG_METHODS_INDEX].getMethods()) {
            popupListCallback.invoke(info);
        }
    }

    /**
     * Reports the three entries at ICON_METHODS_INDEX, in array order, with no visibility
     * filtering.
     */
    static void forEachIconMethod(ToolstripState ts, PopupListCallback popupListCallback) {
        for (MethodInfo info : GALLERY_CATEGORIES[ICON_METHODS_INDEX].getMethods()) {
            popupListCallback.invoke(info);
        }
    }

    /**
     * Implementers receive interleaved calls: one category call, then one call for each of its
     * entries, repeated for each visible category.
     */
    public interface MethodsGalleryCallback {
        void invoke(MethodCategory category);
        void invoke(MethodInfo method);
    }

    /**
     * Receives only entries, one per call, in the order of the chosen category's array.
     */
    public interface PopupListCallback {
        void invoke(MethodInfo method);
    }

}
