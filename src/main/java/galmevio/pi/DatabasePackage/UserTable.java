/*
 * Defines column lists for the app's local tables and passes each to
 * Database.createTableIfNotExists. Constructing a UserTable runs nine of these methods in a fixed
 * order, while onDutyTable, savedreport and the five profile methods run only when called
 * themselves. Each method opens its own Database and always returns true, so the return value
 * carries no outcome. The column names here are the same strings the DataMapper classes use as map
 * keys, so the two must change together.
 */
package galmevio.pi.DatabasePackage;

public class UserTable {
    /**
     * None of these calls reads state left by another, since the class keeps no fields.
     */
    public UserTable() {
        login();
        checkincheckout();
        weeklyLeaveTable();
        checkoutTable();
        fourDigitPin();
        travelAddDetails();
        getOfficeLocation();
        notification();
        leaveCount();
    }

    public boolean login() {
        Database database = new Database();
        // Each entry is one string holding a column name followed by its type, and every column
        // here, id included, is VARCHAR; LoginDataMapper writes these names as keys.
        String[] columns = {"id VARCHAR",
                "user_id VARCHAR", "name VARCHAR",
                "user_password VARCHAR",
                "branch_id VARCHAR",
                "app_id VARCHAR",
                "NDWDCode VARCHAR",
                "dealerID VARCHAR",
                "app_id1 VARCHAR",
                "fisType VARCHAR",
                "agency VARCHAR"};
        database.createTableIfNotExists("UserLogin", columns);
        return true;
    }

    public boolean checkincheckout() {

        Database database = new Database();
        // Check-in and check-out coordinates and times share one row, with day, date, month and
        // year each in a separate column.
        String[] columns = {"id VARCHAR",
                "checkinLat VARCHAR",
                "checkinLng VARCHAR",
                "checkoutLat VARCHAR",
                "checkoutLng VARCHAR",
                "day VARCHAR",
                "date VARCHAR",
                "month VARCHAR",
                "year VARCHAR",
                "checkinTime VARCHAR",
                "checkoutTime VARCHAR"};
        database.createTableIfNotExists("checkin_checkout", columns);
        return true;
    }

    public boolean checkoutTable(){
        Database database = new Database();
        // Repeats the check-out columns of checkin_checkout in a table of its own, with the same
        // split date fields.
        String[] columns = {"id VARCHAR",
                "checkoutLat VARCHAR",
                "checkoutLng VARCHAR",
                "checkoutTime VARCHAR",
                "date VARCHAR",
                "month VARCHAR",
                "year VARCHAR"};
        database.createTableIfNotExists("checkoutTable", columns);
        return true;
    }
    public boolean weeklyLeaveTable(){
        Database database = new Database();
        // Columns match the five keys WeeklyLeaveDataMapper writes and WeeklyLeaveData reads.
        String[] columns = {"id VARCHAR",
                "attendanceType VARCHAR",
                "date VARCHAR",
                "month VARCHAR",
                "year VARCHAR"};
        database.createTableIfNotExists("weeklyLeaveTable", columns);
        return true;
    }

    public boolean fourDigitPin(){
        Database database = new Database();
        // The pin is kept as VARCHAR text next to its id, in a table named "fourdigitPin".
        String[] columns = {"id VARCHAR",
                "pin VARCHAR"};
        database.createTableIfNotExists("fourdigitPin", columns);
        return true;
    }

    public boolean onDutyTable(){
        Database database = new Database();
        // Columns match the keys OnDutyDataMapper writes; this method is not among those the
        // constructor calls.
        String[] columns = {"id VARCHAR",
                "visitFor VARCHAR",
                "location VARCHRA"};
        database.createTableIfNotExists("onDutyTable", columns);
        return true;
    }

    public boolean travelAddDetails(){
        Database database = new Database();
        // Same eight names as the keys TravelAddDetailDataMapper puts into its map.
        String[] columns = {"id VARCHAR",
                "id_layout VARCHAR",
                "transportType VARCHAR",
                "distance VARCHAR",
                "amount VARCHAR",
                "proof VARCHAR",
                "srNo VARCHAR",
                "filename VARCHAR"};
        database.createTableIfNotExists("travelAddDetails", columns);
        return true;
    }

    /**
     * Despite the getter-style name, this only builds the officeLocation table that
     * OfficeLocationDataMapper reads and writes.
     */
    public boolean getOfficeLocation(){
        Database database = new Database();
        String[] columns = {"id VARCHAR",
                "address VARCHAR",
                "location VARCHAR",
                "lat VARCHAR",
                "lng VARCHAR",
                "radius VARCHAR"};
        database.createTableIfNotExists("officeLocation", columns);
        return true;
    }

    public boolean leaveCount(){
        Database database = new Database();
        // Paid and sick leave each get a total, a taken count and a balance, plus the date of the
        // last leave, mirroring LeaveData.
        String[] columns = {"id VARCHAR",
                "total_paid_leave VARCHAR",
                "total_sick_leave VARCHAR",
                "paid_leave_taken VARCHAR",
                "sick_leave_taken VARCHAR",
                "paid_bal_leave VARCHAR",
                "sick_bal_leave VARCHAR",
                "last_leave_date VARCHAR"};
        database.createTableIfNotExists("leaveTable", columns);
        return true;
    }

    public boolean notification(){
        Database database = new Database();
        // The table is named "file", not after this method, with one hasFile column beside id.
        String[] columns = {"id VARCHAR",
                "hasFile VARCHAR"};
        database.createTableIfNotExists("file", columns);
        return true;
    }

    public boolean savedreport(){

        Database my_db = new Database();
        // These entries are bare column names with no type, unlike the other lists in this class.
        String[] params = {"SHOPID" ,
                "SHOPNAME"           ,
                "DEALERCODE"         ,
                "AUDITDATE"          ,
                "AUDITINTIME"        ,
                "AUDITOUTTIME"       ,
                "MODELNAME"          ,
                "INITIALPRICE"       ,
                "FINALPRICE"         ,
                "TIMEINITIALPRICE"   ,
                "TIMEFINALPRICE"     ,
                "STATUS"             ,
                "PROOFIMAGE"         ,
                "PROOFAUDIO"};

        my_db.createTableIfNotExists("SavedReport", params);
        return true;

    }

    public boolean profile1(){

        Database my_db = new Database();
        // profile1 through profile5 each key a table on an ID column, spreading one user's profile
        // across USERDATA to USERDATA5.
        String[] params = {"ID VARCHAR",
                        "FNAME  VARCHAR",
                        "MNAME VARCHAR",
                        "LNAME VARCHAR",
                        "PASS  VARCHAR",
                        "ADD1  VARCHAR",
                        "ADD2  VARCHAR"     };

        my_db.createTableIfNotExists("USERDATA", params);
        return true;

    }

    public boolean profile2(){

        Database my_db = new Database();
        // Contact and locale columns for the same ID as USERDATA.
        String[] params = {"ID VARCHAR",
                "COUNTRY VARCHAR",
                "STATE VARCHAR",
                "CITY VARCHAR",
                "ZIPCODE VARCHAR",
                "LANGUAGE VARCHAR",
                "PHONE1 VARCHAR",
                "PHONE2 VARCHAR"     };

        my_db.createTableIfNotExists("USERDATA2", params);
        return true;

    }

    public boolean profile3(){

        Database my_db = new Database();
        // Bank account columns keyed by ID.
        String[] params = {"ID VARCHAR",
                "ACCHOLDERNAME VARCHAR",
                "ACCNUMBER VARCHAR",
                "ACCTYPE VARCHAR",
                "BANKNAME VARCHAR",
                "IFSC VARCHAR",
                "MICR VARCHAR",
                "BRANCHADD VARCHAR"     };

        my_db.createTableIfNotExists("USERDATA3", params);
        return true;

    }

    public boolean profile4(){

        Database my_db = new Database();
        // STATUS here is a separate column from the STATUS in USERDATA5.
        String[] params = {"ID VARCHAR",
                "PAN VARCHAR",
                "RESUME VARCHAR",
                "DL VARCHAR",
                "SPEAK VARCHAR",
                "REGIONAL VARCHAR",
                "STATUS VARCHAR",
                "FBLINK VARCHAR"     };

        my_db.createTableIfNotExists("USERDATA4", params);
        return true;

    }

    public boolean profile5(){

        Database my_db = new Database();
        // Personal details keyed by ID, with height split into MHEIGHT and CMHEIGHT columns.
        String[] params = {"ID VARCHAR",
                "BDAY VARCHAR",
                "GENDER VARCHAR",
                "MHEIGHT VARCHAR",
                "CMHEIGHT VARCHAR",
                "WEIGHT VARCHAR",
                "INCOME VARCHAR",
                "EDUCATION VARCHAR",
                "STATUS VARCHAR",
                "CHILD VARCHAR"     };

        my_db.createTableIfNotExists("USERDATA5", params);
        return true;

    }
}
