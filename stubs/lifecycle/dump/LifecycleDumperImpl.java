// Stand-in for androidx.loader's LoaderManagerImpl, under the name the app's copy of LoaderManager uses.
package lifecycle.dump;

import androidx.lifecycle.i_2;

import java.io.PrintWriter;

public final class LifecycleDumperImpl extends LifecycleDumper {
    public LifecycleDumperImpl(i_2 owner, Object viewModelStore) {
    }

    @Override
    public void dump(String prefix, PrintWriter writer) {
    }
}
