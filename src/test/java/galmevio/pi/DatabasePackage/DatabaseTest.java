/*
 * Checks Database and its mappers under Robolectric. A login row goes through LoginDataMapper and
 * is checked with data_exists, row_count and getInfo, then updated and wiped with deleteAllRow. A
 * PIN row inserted as a column map is looked up with fetchRow, and a table that does not exist
 * reports no data.
 */
package galmevio.pi.DatabasePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void loginRowIsStoredReadUpdatedAndCleared() {
        // The UserTable instance is discarded, so only its construction matters; both tests that
        // write rows build it before Database, and missingTableHasNoData does not.
        new UserTable();
        Database db = new Database();
        // A fresh Robolectric run starts with an empty table, so the later true from data_exists
        // can only come from add_info.
        assertFalse(db.data_exists("UserLogin"));

        LoginData row = new LoginData();
        row.id = "1";
        row.user_id = "E1001";
        row.user_password = "secret";
        row.branchid = "B1";
        row.app_id = "1";
        row.NDWDCode_code = "N1";
        LoginDataMapper mapper = new LoginDataMapper();
        mapper.add_info(row);

        assertTrue(db.data_exists("UserLogin"));
        // One add_info gives exactly one row, read back by its id "1".
        assertEquals(1, mapper.row_count());
        LoginData read = mapper.getInfo("1");
        assertEquals("E1001", read.user_id);
        assertEquals("B1", read.branchid);
        assertEquals("N1", read.NDWDCode_code);

        row.branchid = "B2";
        row.NDWDCode_code = "N2";
        // The same object is passed back with two fields changed, so the password it still carries
        // is written again and must read back unchanged.
        mapper.update(row);
        read = mapper.getInfo("1");
        assertEquals("B2", read.branchid);
        assertEquals("N2", read.NDWDCode_code);
        assertEquals("secret", read.user_password);

        db.deleteAllRow("UserLogin");
        assertFalse(db.data_exists("UserLogin"));
        // deleteAllRow on Database and row_count on the mapper see the same storage: after the
        // wipe both report no rows.
        assertEquals(0, mapper.row_count());
    }

    @Test
    public void fetchRowMatchesOnlyTheGivenValue() {
        new UserTable();
        Database db = new Database();
        Map<String, String> pin = new HashMap<>();
        pin.put("id", "1");
        pin.put("pin", "0123");
        // insertRow takes a column-name-to-value map, so any table can be filled without a mapper.
        db.insertRow("fourdigitPin", pin);

        // The pin reads back as "0123" with its leading zero, so it is stored and returned as
        // text.
        assertEquals("0123", new FourDigitPinDataMapper().getInfo("1").pin);
        assertNull(db.fetchRow("fourdigitPin", "id", "2"));
        // The value with quotes and a trailing comment marker must match no row, so fetchRow
        // compares it as one literal value rather than as part of the query text.
        assertNull(db.fetchRow("fourdigitPin", "id", "1' OR '1'='1' --"));
    }

    @Test
    public void missingTableHasNoData() {
        Database db = new Database();
        assertFalse(db.data_exists("noSuchTable"));
        // An unknown table yields false and zero rather than an exception.
        assertEquals(0, db.rowCount("noSuchTable"));
    }
}
