/*
 * Checks the search-history store on a Robolectric database: rows are kept per user, a content
 * lookup reports whether a text was stored, and deleting one user's rows leaves another user's in
 * place.
 */
package com.qualeria.culturalAnHui.DB;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchRecordOperatorTest {

    @Test
    public void historyIsKeptPerUserNewestFirstAndCleared() {
        SearchRecordOperator op = new SearchRecordOperator(
                new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
        op.insert("u1", "黄梅戏", 1000);
        op.insert("u2", "博物馆", 2000);
        op.insert("u1", "书法", 3000);
        assertTrue(op.check_sameContent("书法"));
        assertFalse(op.check_sameContent("剪纸"));

        // u1 stored 黄梅戏 at 1000 and 书法 at 3000, so after the helper's reverse the later one comes
        // first; u2's 博物馆 is not among them.
        assertEquals(Arrays.asList("书法", "黄梅戏"), shown(op, "u1"));
        op.delete("u1");
        assertEquals(Collections.emptyList(), shown(op, "u1"));
        assertEquals(Arrays.asList("博物馆"), shown(op, "u2"));
    }

    // as SearchActivity.setSearchHistory shows it
    private static ArrayList<String> shown(SearchRecordOperator op, String userId) {
        ArrayList<ContentValues> rows = op.getContentByUserId(userId);
        // Reversing the returned order gives the screen's display order, and the newest-first
        // expectations above depend on this step.
        Collections.reverse(rows);
        ArrayList<String> contents = new ArrayList<>();
        for (ContentValues row : rows) {
            contents.add(row.getAsString("content"));
        }
        return contents;
    }
}
