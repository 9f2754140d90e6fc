/*
 * Reads Simulink availability once at class initialization and returns that cached value
 * afterwards.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.jmi.Matlab;

/**
 * Provides information about Simulink availability.
 */
public class Simulink {

    private static final boolean IS_SIMULINK_AVAILABLE = Matlab.isSimulinkAvailable();
    
    public static boolean isIsSimulinkAvailable() {
        return IS_SIMULINK_AVAILABLE;
    }
}
