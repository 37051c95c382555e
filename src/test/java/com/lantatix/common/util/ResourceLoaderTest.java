/*
 * Exercises ResourceLoader's lookups by resource name: strings, ids, layouts, drawable URIs and
 * views inside an inflated layout. It also checks that FineSimpleDB keeps each named database in
 * its own file. createInstance is called in each test and hands back the shared instance that
 * getInstance returns.
 */
package com.lantatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lantatix.core.util.FineSimpleDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void looksUpResourcesByName() {
        ResourceLoader loader = ResourceLoader.createInstance(context);
        assertSame(loader, ResourceLoader.getInstance());
        // A string is fetched by its resource name rather than by its generated R field.
        assertEquals("Bravolor", loader.getString("app_name"));
        // An unknown name gives 0 instead of throwing, so callers must treat 0 as "not found".
        assertEquals(0, loader.id.get("no_such_id"));
        // A missing layout gives null rather than an exception.
        assertNull(loader.inflateLayout("no_such_layout"));
        Uri uri = ResourceLoader.resourceToUri(context, loader.drawable.get("fassdk_icon_pro_comon_sense"));
        assertEquals("android.resource://com.pelrivik.bravolor/drawable/fassdk_icon_pro_comon_sense", uri.toString());
    }

    @Test
    public void inflatesWithTheGivenThemedContext() {
        ResourceLoader loader = ResourceLoader.createInstance(context);
        Context themed = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The themed overload inflates with the context it is given instead of the loader's own
        // context.
        View view = loader.inflateLayout(themed, "libthm_dialog_confirm");
        assertNotNull(view);
        // Checks that the views were built with the themed context, so AppCompat styles apply to
        // them.
        assertSame(themed, view.getContext());
        TextView right = loader.findViewById(view, "btn_right");
        assertEquals("Delete", right.getText().toString());
    }

    @Test
    public void eachNamedDatabaseKeepsItsOwnFile() {
        FineSimpleDB first = new FineSimpleDB(context, "first_db", "config");
        FineSimpleDB second = new FineSimpleDB(context, "second_db", "config");
        // Both databases write the same key into a table of the same name; distinct values read
        // back prove the files stay separate.
        first.setConfigValue("key", "one");
        second.setConfigValue("key", "two");

        assertEquals("one", first.getConfigValue("key"));
        assertEquals("two", second.getConfigValue("key"));
        // The database file sits directly under the app's files directory and is named after the
        // database.
        assertEquals(context.getFilesDir() + "/second_db", Sqlite3.makeDBFilePath(context, "second_db"));
    }
}
