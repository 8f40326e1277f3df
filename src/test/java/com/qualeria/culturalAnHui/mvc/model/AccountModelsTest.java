/*
 * Drives account models against the test backend and checks its rules through the status of each
 * response, where "0" marks success and any other value a refusal. Each test chains calls so that
 * a later call proves the effect of an earlier one, for example logging in with the password a
 * reset has just set. setUp calls Host.backend() before every test. The password tests assume the
 * seeded account MOBILE has user id u1 and starts with password 123456. One test routes the models
 * to a local HTTP server through the culturalAnHui.backend system property and records the request
 * URLs it receives.
 */
package com.qualeria.culturalAnHui.mvc.model;

import com.qualeria.culturalAnHui.Host;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalAnHui.mvc.model.Account.LoginThirdModel;
import com.qualeria.culturalAnHui.mvc.model.Account.RegisterModel;
import com.qualeria.culturalAnHui.mvc.model.Account.ResetPswFixModel;
import com.qualeria.culturalAnHui.mvc.model.Account.ResetPswForgetModel;
import com.qualeria.culturalAnHui.mvc.model.Account.SendCheckMsgForgetModel;
import com.qualeria.culturalAnHui.mvc.model.Account.SendCheckMsgLoginModel;
import com.qualeria.culturalAnHui.mvc.model.Account.SendCheckMsgRegisterModel;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Account requests that no existing screen makes: register, codes, passwords, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class AccountModelsTest {
    /**
     * Mobile of the seeded account that the password tests treat as user u1; those tests change
     * its password.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Blocks for the first response of a password login and returns only its status, so callers
     * compare it with "0".
     */
    private static String login(String mobile, String pwd) {
        return new LoginPswModel().post(mobile, pwd).blockingFirst().getStatus();
    }

    @Test
    public void registerNeedsTheCodeSentToTheNumber() {
        String mobile = "13900000009";
        // Registering with an empty code is refused while no code has yet been sent to this
        // number.
        assertNotEquals("0", new RegisterModel().post(mobile, "新用户", "pw1", "").blockingFirst().getStatus());
        // The register-code request returns the code itself in data, and the next register call
        // submits it.
        String code = new SendCheckMsgRegisterModel().post(mobile).blockingFirst().getData();
        assertEquals("0", new RegisterModel().post(mobile, "新用户", "pw1", code).blockingFirst().getStatus());
        UserBean user = new LoginPswModel().post(mobile, "pw1").blockingFirst();
        assertEquals("0", user.getStatus());
        assertEquals("新用户", user.getData().get(0).getUserName());
        // Only the password given at registration logs in; pw2 is refused.
        assertNotEquals("0", login(mobile, "pw2"));
        // Once the number is registered, a further register code for it is refused.
        assertNotEquals("0", new SendCheckMsgRegisterModel().post(mobile).blockingFirst().getStatus());
    }

    @Test
    public void forgottenPasswordIsResetWithTheForgetCode() {
        // A forget code for a number with no account is refused.
        assertNotEquals("0", new SendCheckMsgForgetModel().post("13999999999").blockingFirst().getStatus());
        String loginCode = new SendCheckMsgLoginModel().post(MOBILE).blockingFirst().getData();
        // A code from the login-code request is refused by the forgotten-password reset, so only
        // the forget code below works.
        assertNotEquals("0", new ResetPswForgetModel().post(MOBILE, "new1", loginCode).blockingFirst().getStatus());
        String code = new SendCheckMsgForgetModel().post(MOBILE).blockingFirst().getData();
        assertEquals("0", new ResetPswForgetModel().post(MOBILE, "new1", code).blockingFirst().getStatus());
        assertEquals("0", login(MOBILE, "new1"));
        // After the reset the old password 123456 no longer logs in.
        assertNotEquals("0", login(MOBILE, "123456"));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        // A wrong old password is refused and leaves the password unchanged, which is why the next
        // call with 123456 still succeeds.
        assertNotEquals("0", new ResetPswFixModel().post("u1", "bad", "new2").blockingFirst().getStatus());
        assertEquals("0", new ResetPswFixModel().post("u1", "123456", "new2").blockingFirst().getStatus());
        assertEquals("0", login(MOBILE, "new2"));
    }

    @Test
    public void passwordsAndCodesStayOutOfTheUrl() throws IOException {
        List<String> urls = new ArrayList<>();
        // Port 0 lets the system choose a free loopback port. Every request is recorded by its URI
        // and answered with the 2-byte body {}.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            urls.add(x.getRequestURI().toString());
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        server.start();
        // Routes the models to the capture server. The finally block stops the server even if a
        // request throws, and calls Host.backend() again.
        System.setProperty("culturalAnHui.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            new LoginPswModel().post(MOBILE, "pw-login").blockingFirst();
            new RegisterModel().post("13900000009", "新用户", "pw-reg", "code-reg").blockingFirst();
            new ResetPswFixModel().post("u1", "pw-old", "pw-new").blockingFirst();
            new ResetPswForgetModel().post(MOBILE, "pw-forget", "code-forget").blockingFirst();
        } finally {
            server.stop(0);
            Host.backend();
        }
        // Four models were called, so exactly four requests must arrive. The second check uses the
        // URL list as its failure message and fails if any URI contains a pw- or code- value.
        assertEquals(4, urls.size());
        assertFalse(urls.toString(), urls.toString().matches(".*(pw-|code-).*"));
    }

    @Test
    public void thirdPartyLoginCreatesItsUserOnce() {
        // Posting the same third-party id twice must yield one user, checked by comparing the user
        // ids of the two answers.
        UserBean first = new LoginThirdModel().post("wx-1", "2", "1990-01-01", "微信用户", "", "1").blockingFirst();
        assertEquals("0", first.getStatus());
        assertEquals("微信用户", first.getData().get(0).getUserName());
        UserBean again = new LoginThirdModel().post("wx-1", "2", "1990-01-01", "微信用户", "", "1").blockingFirst();
        assertEquals(first.getData().get(0).getUserId(), again.getData().get(0).getUserId());
    }
}
