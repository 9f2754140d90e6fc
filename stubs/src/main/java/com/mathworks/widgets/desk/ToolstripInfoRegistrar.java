// Stand-in for the host's ToolstripInfoRegistrar: the desktop calls it once at start.
package com.mathworks.widgets.desk;

import com.mathworks.toolstrip.factory.TSRegistry;

public interface ToolstripInfoRegistrar {
    void registerToolstripInfo(TSRegistry registry);
}
