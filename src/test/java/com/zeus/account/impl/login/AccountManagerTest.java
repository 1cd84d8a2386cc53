package com.zeus.account.impl.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.zeus.TestSupport;
import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.internal.db.AccountInfoDao;
import com.zeus.core.impl.internal.db.model.AccountInfoModel;
import com.zeus.realname.impl.internal.RealNameParser;
import com.zeus.realname.impl.internal.RealNameStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest implements OnAccountLoginListener, OnAccountRegisterListener {

    /**
     * Last callback outcome as a short string, such as "register ok alice" or "login failed 401";
     * null means no answer has come yet.
     */
    private String result;

    private HttpServer server;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The ad table is empty because these tests use only the account paths; the server binds
        // to the port of the SDK's login URL, so the dialogs' requests reach it.
        server = TestSupport.startServer(new HashMap<>());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusPlatform.getInstance().init(activity);
        // Starts every test signed out, so getAccountInfo is null until a dialog succeeds.
        AccountManager.clearAccount();
    }

    @After
    public void tearDown() {
        // Frees the port, since the next setUp binds the same one again.
        server.stop(0);
    }

    private AccountInfo signUp(String name, String password) throws InterruptedException {
        result = null;
        AccountManager.showRegisterDialog(activity, this);
        TestSupport.fillDialog(name, password);
        TestSupport.await(() -> result != null);
        // Gives null when registration failed, which the duplicate-name test relies on.
        return AccountManager.getAccountInfo();
    }

    private Dialog signIn(String name, String password) throws InterruptedException {
        result = null;
        AccountManager.showLoginDialog(activity, this);
        Dialog dialog = TestSupport.fillDialog(name, password);
        TestSupport.await(() -> result != null);
        // Returns the dialog so callers can see whether it closed: the assertions below expect it
        // dismissed after success and still showing after failure.
        return dialog;
    }

    @Test
    public void signUpThenSignOutAndIn() throws Exception {
        AccountInfo account = signUp("alice", "pw1");
        assertEquals("register ok alice", result);
        assertEquals("alice", account.getName());
        // A fresh account's stored record is not real-name verified, and RealNameStore stays empty
        // with an id number of "".
        AccountInfoModel record = AccountInfoDao.getInstance().query(account.getAccountId());
        assertFalse(record.isRealName());
        assertFalse(RealNameStore.isRealName());
        assertEquals("", RealNameStore.getIdCardNo());

        SharedPreferences cache = activity.getSharedPreferences("zeus_cache", 0);
        // The signed-in account is cached as a string in the "zeus_cache" preferences;
        // clearAccount removes the key itself, so the null default at the check below comes back.
        assertTrue(cache.getString("core_account_info_cache", "").contains(account.getAccountId()));
        AccountManager.clearAccount();
        assertNull(AccountManager.getAccountInfo());
        assertNull(cache.getString("core_account_info_cache", null));

        // Signing in with the same name and password gives back the same account id the sign-up
        // made.
        assertFalse(signIn("alice", "pw1").isShowing());
        assertEquals("login ok alice", result);
        assertEquals(account.getAccountId(), AccountManager.getAccountInfo().getAccountId());
    }

    @Test
    public void failuresReachTheListenerAndStoreNothing() throws Exception {
        signUp("bob", "pw1");
        AccountManager.clearAccount();
        // The server still holds "bob" after the local clearAccount, so a second sign-up with that
        // name is refused with 409 and nothing is stored.
        assertNull(signUp("bob", "other"));
        assertEquals("register failed 409", result);

        // A wrong password gives 401, leaves the dialog open and signs no one in.
        assertTrue(signIn("bob", "wrong").isShowing());
        assertEquals("login failed 401", result);
        assertNull(AccountManager.getAccountInfo());
    }

    @Test
    public void verifiedRecordFillsRealNameStoreWithAge() throws Exception {
        AccountInfo account = signUp("carol", "pw1");
        // Puts a verified record under the account's id before signing in again; the sign-in reads
        // it into AccountInfo and RealNameStore.
        AccountInfoModel record = new AccountInfoModel();
        record.setAccountId(account.getAccountId());
        record.setRealName(true);
        record.setName("Carol");
        record.setIdCardNo("110101199002281234");
        AccountInfoDao.getInstance().insert(record);
        AccountManager.clearAccount();

        signIn("carol", "pw1");
        assertTrue(AccountManager.getAccountInfo().isRealName());
        assertTrue(RealNameStore.isRealName());
        assertEquals("Carol", RealNameStore.getName());
        assertEquals("110101199002281234", RealNameStore.getIdCardNo());
        // Digits 7 to 14 of the id read 19900228, so the expected age is the whole years from
        // 1990-02-28 to today, and the check follows the current date.
        assertEquals(Period.between(LocalDate.of(1990, 2, 28), LocalDate.now()).getYears(), RealNameStore.getAge());

        // getAge gives 0 for an impossible month (13), for an id cut short, and for null.
        assertEquals(0, RealNameParser.getAge("110101199013011234"));
        assertEquals(0, RealNameParser.getAge("1101011990"));
        assertEquals(0, RealNameParser.getAge(null));
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        // Callbacks only record the outcome; the tests read the account itself from
        // AccountManager.
        result = "login ok " + accountInfo.getName();
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        result = "login failed " + code;
    }

    @Override
    public void onRegisterSuccess(AccountInfo accountInfo) {
        result = "register ok " + accountInfo.getName();
    }

    @Override
    public void onRegisterFailed(int code, String msg) {
        result = "register failed " + code;
    }
}
