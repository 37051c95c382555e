/*
 * Checks that FineADRequest.clone carries over the ignored-platform list and the extra data.
 * Entries with an empty value are not kept in the copy.
 */
package com.lantatix.finead.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A request's copy, as FineADRecyclerLoader makes one per row, keeps what the original holds. */
@RunWith(RobolectricTestRunner.class)
public class FineADRequestTest {

    @Test
    public void cloneKeepsIgnoredPlatformsAndExtraDataWithAValueOnly() {
        FineADRequest request = new FineADRequest.Builder().setADPlacement("banner")
                .addExtraData("keyword", "news").addExtraData("empty", "").build();
        // The list passed in is a mutable ArrayList, since singletonList alone cannot be changed.
        request.setIgnoreADPlatform(new ArrayList<>(Collections.singletonList(FineADPlatform.ADMOB)));

        FineADRequest copy = request.clone();

        // The copy still skips the ADMOB platform.
        assertTrue(copy.isIgnoreADPlatform(FineADPlatform.ADMOB));
        assertEquals("news", copy.getExtraData("keyword"));
        // The entry whose value was empty reads back as null in the copy, so only entries with a
        // value carry over.
        assertNull(copy.getExtraData("empty"));
    }
}
