/*
 * Exercises the user moderation DAO: it adds two accounts with creation dates far apart, updates
 * one of them, and reads both back through selectAllOrderByCreattionDate. Test rows are recognised
 * by the login prefix essaiModeration. The loop's filter and the after-hook's LIKE delete both
 * rely on that prefix, so the whole-table read may hold other rows without breaking the
 * assertions.
 */
package com.ixtevo.userfront.dao;

import static org.junit.Assert.assertEquals;

import com.calrafen.test.ApplicationDeTest;
import com.ixtevo.userfront.bean.ModerationState;
import com.ixtevo.userfront.bean.UserModerationData;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * La table USER_MODERATION, par le bean userModerationDao.
 */
public class UserModerationDAOTest {

    private static UserModerationDAO dao;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        dao = ApplicationContextManager.getCoreContextBean("userModerationDao", UserModerationDAO.class);
    }

    @After
    public void nettoyer() {
        // The LIKE pattern matches every login the test passes to ajouter, so both rows are
        // removed after each test.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM USER_MODERATION WHERE LOGIN LIKE 'essaiModeration%'", new MapSqlParameterSource());
    }

    /**
     * The date is in epoch milliseconds, the email is derived from the login, and the parent
     * registration is fixed at 42 so that the read-back can check it.
     */
    private static UserModerationData ajouter(String login, long date) {
        final UserModerationData data = new UserModerationData();
        data.setLogin(login);
        data.setEmail(login + "@exemple.org");
        data.setModerationState(ModerationState.NOT_MODERATED);
        data.setCreationDate(new Date(date));
        data.setParentIdRegistration(42L);
        return dao.add(data);
    }

    @Test
    public void lesComptesSontAjoutesModeresEtListesDuPlusRecentAuPlusAncien() {
        // 1500000000123 is earlier than 1600000000456, so this row must come second in the
        // newest-first list; the 123 ms part lets the date check confirm that milliseconds are
        // kept.
        final UserModerationData ancien = ajouter("essaiModerationAncien", 1500000000123L);
        ajouter("essaiModerationRecent", 1600000000456L);
        // Only the state and the message change; update must keep the other fields, which are
        // checked after the read.
        ancien.setModerationState(ModerationState.REFUSED);
        ancien.setModerationMessage("Refusé");
        dao.update(ancien);

        final List<UserModerationData> lus = new ArrayList<>();
        // Reads the whole table, then keeps only this test's rows in the order the DAO returned
        // them.
        for (final UserModerationData data : dao.selectAllOrderByCreattionDate()) {
            if (data.getLogin().startsWith("essaiModeration")) {
                lus.add(data);
            }
        }
        assertEquals(2, lus.size());
        // Newest first: the row from 1600000000456 comes before the older one.
        assertEquals("essaiModerationRecent", lus.get(0).getLogin());
        final UserModerationData lu = lus.get(1);
        assertEquals(ancien.getId(), lu.getId());
        assertEquals(ModerationState.REFUSED, lu.getModerationState());
        assertEquals("Refusé", lu.getModerationMessage());
        assertEquals(new Date(1500000000123L), lu.getCreationDate());
        assertEquals(Long.valueOf(42L), lu.getParentIdRegistration());
    }
}
