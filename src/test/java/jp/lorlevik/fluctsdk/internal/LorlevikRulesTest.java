/*
 * Checks three internal rules of the ad SDK under Robolectric. VastVerificationParser turns a VAST
 * AdVerifications extension into AdVerification entries, and OmidSessionManager builds a session
 * from a VastAd's extensions. DiskFifoCache trims its directory and rejects bad keys. XML comes
 * from inline strings through xml, and the cache works in a JUnit temporary folder.
 */
package jp.lorlevik.fluctsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iab.omid.library.fluctjp.Omid;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.lorlevik.fluctsdk.internal.omsdk.AdVerification;
import jp.lorlevik.fluctsdk.internal.omsdk.OmidSessionManager;
import jp.lorlevik.fluctsdk.internal.omsdk.VastVerificationParser;
import jp.lorlevik.fluctsdk.internal.storage.DiskFifoCache;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

@RunWith(RobolectricTestRunner.class)
public class LorlevikRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Document xml(String text) throws Exception {
        // Parses the UTF-8 bytes with a default factory, which is not namespace aware, so element
        // names match as written.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void verificationsKeepOmidResourcesAndMarkOtherFrameworksUnsupported() throws Exception {
        Document doc = xml("<Extensions>"
                + "<Extension type=\"AdVerifications\"><AdVerifications>"
                + "<Verification vendor=\"good\"><JavaScriptResource apiFramework=\"omid\"><![CDATA[https://v.example/a.js]]></JavaScriptResource>"
                + "<VerificationParameters>p=1</VerificationParameters>"
                + "<TrackingEvents><Tracking event=\"verificationNotExecuted\">https://t.example/[REASON]</Tracking></TrackingEvents></Verification>"
                + "<Verification vendor=\"other\"><JavaScriptResource apiFramework=\"moat\"><![CDATA[https://v.example/b.js]]></JavaScriptResource></Verification>"
                + "</AdVerifications></Extension>"
                + "<Extension type=\"Other\"/></Extensions>");

        // The parser gets the children of Extensions, so it must skip the Other extension and read
        // only AdVerifications.
        List<AdVerification> list = new VastVerificationParser(doc.getDocumentElement().getChildNodes()).getVerifications();

        assertEquals(2, list.size());
        AdVerification good = list.get(0);
        assertEquals("good", good.vendor);
        assertTrue(good.hasSingleResource());
        assertFalse(good.hasErrorReasons());
        // The omid resource is kept without error reasons, and the parameters list holds the
        // single text p=1.
        assertEquals("[p=1]", good.verificationParameters.toString());
        assertEquals(1, good.trackingEvents.size());
        AdVerification other = list.get(1);
        assertTrue(other.javaScriptResources.isEmpty());
        // The moat framework is refused, so its script list stays empty and NOT_SUPPORTED is its
        // first reason.
        assertEquals(AdVerificationErrorReason.NOT_SUPPORTED, other.errorReasons.get(0));
    }

    @Test
    public void aSessionLeavesOutAVendorWithoutASingleScript() throws Exception {
        Document doc = xml("<Extensions><Extension type=\"AdVerifications\"><AdVerifications>"
                + "<Verification vendor=\"good\"><JavaScriptResource apiFramework=\"omid\"><![CDATA[https://v.example/a.js]]></JavaScriptResource></Verification>"
                + "<Verification vendor=\"none\"><JavaScriptResource><![CDATA[https://v.example/b.js]]></JavaScriptResource></Verification>"
                + "</AdVerifications></Extension></Extensions>");
        VastAd ad = new VastAd();
        ad.extensions = doc.getDocumentElement().getChildNodes();
        Context app = RuntimeEnvironment.getApplication();
        OmidSessionManager manager = new OmidSessionManager(app, new AdEventTracker(), error -> { });
        // OMID is activated and omidJsContent filled in by hand before createSession builds the
        // session from them.
        Omid.activate(app);
        manager.omidJsContent = "omid";

        LorlevikOpenMeasurement.NativeAdSession session = manager.createSession(ad);

        // Only the vendor whose script declares omid is counted; the one with no apiFramework
        // yields no script resource.
        assertEquals(1, session.getAdSessionContext().verificationScriptResources.size());
    }

    @Test
    public void cacheKeepsTheNewestFilesWithinItsSizeAndRejectsBadKeys() throws Exception {
        File dir = folder.newFolder("cache");
        // A 100-byte limit against 140 bytes of files, so at least one must go.
        DiskFifoCache cache = new DiskFifoCache(dir, 100);
        long now = System.currentTimeMillis();
        String[] keys = {"old", "middle", "new"};
        int[] sizes = {30, 50, 60};
        for (int i = 0; i < keys.length; i++) {
            File file = new File(dir, keys[i]);
            java.nio.file.Files.write(file.toPath(), new byte[sizes[i]]);
            // The ages are 3, 2 and 1 seconds before now, so old is oldest and new newest.
            file.setLastModified(now - (keys.length - i) * 1000L);
        }
        File expired = new File(dir, "expired");
        java.nio.file.Files.write(expired.toPath(), new byte[1]);
        // A one-byte file 25 hours old would fit in the size limit, so its removal shows that age
        // alone removes it.
        expired.setLastModified(now - 25L * 60 * 60 * 1000);

        cache.trim();

        assertTrue(new File(dir, "new").exists());
        assertFalse(new File(dir, "middle").exists());
        // old goes too although 60 + 30 = 90 would fit in 100, so trimming does not fill the limit
        // with whatever files fit.
        assertFalse(new File(dir, "old").exists());
        assertFalse(expired.exists());
        try {
            // A key with a space and an exclamation mark must raise IllegalArgumentException;
            // getting past it fails the test.
            cache.validateKey("Bad Key!");
            throw new AssertionError("an invalid key was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
