/* Stand-in for the Robust hot-fix runtime (not served): a patch's list of patched classes. */
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
