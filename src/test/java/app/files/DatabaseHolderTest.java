package app.files;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.solrifen.a3dmappro.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHolderTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void paramWrittenReadsBackAndKeepsOneRow() {
        DatabaseHolder.initialize(new GameDatabase(RuntimeEnvironment.getApplication()));
        // An id never written gives the default.
        assertEquals(-2488888, DatabaseHolder.getParamInt(78, -2488888));
        assertEquals("", DatabaseHolder.getParamString(82));

        DatabaseHolder.setParamInt(78, 5);
        DatabaseHolder.setParamString(82, "first.3dm");
        // A second write updates the row instead of adding one.
        DatabaseHolder.setParamString(82, "it's.3dm");
        assertEquals(5, DatabaseHolder.getParamInt(78, -2488888));
        assertEquals("it's.3dm", DatabaseHolder.getParamString(82));
    }
}
