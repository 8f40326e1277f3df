/*
 * Checks the requests made when the app starts: the version check through both CheckVersionModel
 * classes, the city list and the advert image. The current version is the app's own versionName,
 * read through Robolectric's package manager and prefixed with v, so the checks follow that value
 * when it changes. setUp keeps the backend base URL so that returned links can be checked against
 * it. These endpoints mark success with "200" or "100" rather than "0".
 */
package com.qualeria.culturalAnHui.mvc.model;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.entity.AppVersionBean;
import com.qualeria.culturalAnHui.entity.CityListBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.mvc.model.App.CityListModel;
import com.qualeria.culturalAnHui.mvc.model.App.GetAdverImgModel;
import com.qualeria.culturalAnHui.mvc.model.Sample.CheckVersionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The requests of the app's start: version check, city list, advert. */
@RunWith(RobolectricTestRunner.class)
public class StartModelsTest {
    /**
     * Base URL from Host.backend(); the update link and the advert link must start with it.
     */
    private String backend;

    @Before
    public void setUp() {
        backend = Host.backend();
    }

    @Test
    public void versionCheckOffersAnUpdateOnlyToAnOlderVersion() throws Exception {
        // Prefixes the installed versionName with v, the form the version requests send.
        String current = "v" + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // With the Sample model, the older v0.9 gets update type "1" and a link on the backend,
        // while the current version gets "0".
        AppVersionBean old = new CheckVersionModel().post("2", "v0.9").blockingFirst();
        assertEquals("200", old.getStatus());
        assertEquals("1", old.getData().getUpdateType());
        assertTrue(old.getData().getUpdateLink().startsWith(backend));
        assertEquals("0", new CheckVersionModel().post("2", current).blockingFirst().getData().getUpdateType());
        // The App model follows the same rule, checked here with the three-part v0.9.5.
        assertEquals("1", new com.qualeria.culturalAnHui.mvc.model.App.CheckVersionModel().post("2", "v0.9.5").blockingFirst().getData().getUpdateType());
        assertEquals("0", new com.qualeria.culturalAnHui.mvc.model.App.CheckVersionModel().post("2", current).blockingFirst().getData().getUpdateType());
    }

    @Test
    public void cityListAnswersTheCities() {
        CityListBean bean = new CityListModel().post().blockingFirst();
        // The city list reports success in a state field rather than status, and holds three
        // cities with 合肥市 first.
        assertEquals("200", bean.getState());
        assertEquals("合肥市", bean.getData().get(0).getCityName());
        assertEquals(3, bean.getData().size());
    }

    @Test
    public void advertImageIsServedByTheBackend() throws Exception {
        ResultBean bean = new GetAdverImgModel().post("v1.0", "1242", "1787", "999999").blockingFirst();
        // Status "100" marks success here, and data holds an absolute image link on the backend.
        assertEquals("100", bean.getStatus());
        assertTrue(bean.getData().startsWith(backend + "/"));
        // Fetches the link directly to show the backend serves it: HTTP 200, content type
        // image/png, and the first four bytes form the PNG signature.
        HttpURLConnection c = (HttpURLConnection) new URL(bean.getData()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        byte[] head = new byte[4];
        new DataInputStream(c.getInputStream()).readFully(head);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }
}
