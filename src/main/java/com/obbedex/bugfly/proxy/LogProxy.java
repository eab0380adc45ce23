package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;

/**
 * Keeps the library's own log in step with every principle that is shipped.
 */
public class LogProxy extends Dockable {
    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle p) {
        Logger.global().setup(p);
    }
}
