/*
 * Plain record of leave figures for one id: totals, amounts taken and balances for paid and sick
 * leave, plus the last leave date. All values are strings copied from map keys of the same name,
 * and absent keys give null.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class LeaveData {

    public String id,total_paid_leave, total_sick_leave, paid_leave_taken, sick_leave_taken, paid_bal_leave, sick_bal_leave, last_leave_date;

//    declare constructor
    public LeaveData(){}

    public LeaveData(Map<String,String> data){
      this.id=data.get("id");
      this.total_paid_leave=data.get("total_paid_leave");
      this.total_sick_leave=data.get("total_sick_leave");
      this.paid_leave_taken=data.get("paid_leave_taken");
      this.sick_leave_taken=data.get("sick_leave_taken");
      this.paid_bal_leave=data.get("paid_bal_leave");
      this.sick_bal_leave=data.get("sick_bal_leave");
      this.last_leave_date=data.get("last_leave_date");
    }
}
