/*
 * Robolectric tests for the router list screen. Each test gets a fresh AllRouterActivity, since
 * JUnit builds a new instance per test, and reads rows back through the ListView's adapter. The
 * first test checks that there is one row per routersData entry, with the four texts of that
 * entry's string array. The second types into the search field and checks the filtered brands, for
 * example "b" gives Belkin and Buffalo and "bU" gives only Buffalo.
 */
package platinum.app.wifirouter;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platinum.app.wifirouter.Activity.AllRouterActivity;

import static org.junit.Assert.assertEquals;
import static platinum.app.wifirouter.ServedApps.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class RouterListTest {

    private final AllRouterActivity activity = Robolectric.setupActivity(AllRouterActivity.class);
    private final ListView list = (ListView) activity.findViewById(R.id.allRouterData);

    private List<String> row(int position) {
        // Passing a null convertView builds a fresh row for any position, including rows that are
        // not on screen.
        View row = list.getAdapter().getView(position, null, list);
        List<String> fields = new ArrayList<>();
        for (int id : new int[]{R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4}) {
            fields.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return fields;
    }

    private List<String> brands() {
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            brands.add(row(i).get(0));
        }
        return brands;
    }

    @Test
    public void listShowsEveryRouterWithItsFourFields() {
        TypedArray routers = activity.getResources().obtainTypedArray(R.array.routersData);
        // routersData holds one resource id per router, each pointing to a string array whose four
        // items must appear in order in txt1 to txt4.
        assertEquals(routers.length(), list.getAdapter().getCount());
        for (int i = 0; i < routers.length(); i++) {
            assertEquals(Arrays.asList(activity.getResources().getStringArray(routers.getResourceId(i, 0))), row(i));
        }
        routers.recycle();
    }

    @Test
    public void searchNarrowsToBrandsStartingWithTheTextInAnyCase() throws InterruptedException {
        final EditText search = (EditText) activity.findViewById(R.id.etSearch);
        search.setText("b");
        // Filtering reaches the adapter asynchronously, so the count is polled rather than read
        // right after setText.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Belkin", "Buffalo"), brands());

        search.setText("bU");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Buffalo"), brands());

        // Matching is by brand prefix, so only brands starting with "link" remain.
        search.setText("link");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Linksys"), brands());

        search.setText("q");
        waitUntil(() -> list.getAdapter().getCount() == 0);

        search.setText("");
        // Clearing the text restores the full list, which the sample data makes eight routers.
        waitUntil(() -> list.getAdapter().getCount() == 8);
    }
}
