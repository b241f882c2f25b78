/*
 * Checks that running ActionLoaderTask asks the registry for every id returned by getActionIDs, in
 * order, and keeps going when getAction returns null.
 */
package beldetia.marvin.uif.action.support;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.uif.action.ActionRegistry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

class ActionLoaderTaskTest {

    @Test
    void requestsEveryId() {
        List<String> requested = new ArrayList<>();
        new ActionLoaderTask(new ActionRegistry() {
            public String[] getActionIDs() {
                return new String[] {"a", "b", "c"};
            }

            public Action getAction(String id) {
                requested.add(id);
                return null;
            }
        }).run();
        assertEquals(List.of("a", "b", "c"), requested);
    }
}
