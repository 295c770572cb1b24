/*
 * Returns a customer group lookup list. executeSql reads every customer group row for the tenant
 * and company numbers in the response properties, using the cached table description for
 * CustomerGroup to build the column list and to fill each bean. Each group becomes a LookupData
 * entry whose id is the group number as text, whose display value is the group name and whose data
 * is the JSContactGroup itself. Two further methods answer with a fixed list of three groups
 * without touching the database.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.CustomerGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.common.beans.SearchParameter;
import net.mibetix.pos.beans.JSContactGroup;

public class LoadCustomerGroups extends AbstractJsonSqlTransaction
{

   private SearchParameter searchParams;

   private Integer tenantNo;

   private static final long serialVersionUID = 1L;

   /**
    * No session is needed, so getSessionHash returns null and setSessionHash ignores its argument.
    */
   public boolean requiresSession()
   {
      return false;
   }

   public String getSessionHash()
   {
      return (null);
   }

   public void setSessionHash(String arg)
   {
      // do nothing
   }

   
   public void executeSql(Session session, IResponder response, Connection c) throws Exception
   {
      ArrayList<LookupData> list = new ArrayList<LookupData>();
      PreparedStatement ps = null;
      ResultSet r = null;
      try
      {
         CacheTable ct = response.getCache().getCacheTable(CustomerGroup.class.getName());
         // Only the table name and the column list come from the cache table; tenant and company
         // are bound as parameters, each defaulting to 0.
         String sql = "SELECT " + ct.getColumnList("op") + " FROM " + ct.getTableName() + " op WHERE op.tenant_no=? AND  company_no = ? ";
         
         ps = c.prepareStatement(sql);
         ps.setInt(1, response.getIntProperty("tenant-no", 0));
         ps.setInt(2, response.getIntProperty("company-no", 0));

         System.err.println(sql);
         
         
         r = ps.executeQuery();
         while (r.next())
         {
            CustomerGroup cg = new CustomerGroup();
            // The cache table fills the bean from the current row, with 1 passed as the starting
            // column argument.
            ct.getResult(cg, r, 1);
            
            LookupData ld = new LookupData();

            
            JSContactGroup jscg = new JSContactGroup();
            jscg.setId(cg.getCustomerGroupNo());
            jscg.setGroupNm(cg.getCustomerGroupNm());
            ld.setId(jscg.getId() + "");
            ld.setDisplayValue(jscg.getGroupNm());
            
            ld.setData(jscg);
            list.add(ld);
         }

      }
      catch (SQLException ex)
      {
         // Only SQLException is caught; on it the list built so far is still sent below, so the
         // client gets a partial or empty list instead of an error.
         ex.printStackTrace();
      }
      finally
      {
         close(r);
         close(ps);
      }

      response.respond(list);

   }

   /**
    * Responds with a fixed list of customer groups as lookup data.
    */
   public void Xexecute(Session session, IResponder response) throws Exception
   {
      ArrayList<LookupData> list = new ArrayList<LookupData>();

      LookupData ld = new LookupData();
      JSContactGroup cg = new JSContactGroup();
      cg.setId(1);
      cg.setGroupNm("Damen");
      ld.setId(cg.getId() + "");
      ld.setDisplayValue(cg.getGroupNm());
      list.add(ld);

      cg = new JSContactGroup();
      cg.setId(2);
      cg.setGroupNm("Herren");
      
      ld = new LookupData();
      ld.setId(cg.getId() + "");
      ld.setDisplayValue(cg.getGroupNm());
      list.add(ld);
      
      cg = new JSContactGroup();
      cg.setId(3);
      cg.setGroupNm("Kinder");
      
      ld = new LookupData();
      ld.setId(cg.getId() + "");
      ld.setDisplayValue(cg.getGroupNm());
      list.add(ld);


      


      response.respond(list);
   }

   /**
    * Unlike Xexecute, this sends the JSContactGroup beans directly instead of wrapping them in
    * LookupData.
    */
   public void execute2(Session session, IResponder response) throws Exception
   {
      ArrayList<JSContactGroup> list = new ArrayList<JSContactGroup>();

      JSContactGroup cg = new JSContactGroup();
      cg.setId(1);
      cg.setGroupNm("Damen");
      list.add(cg);

      cg = new JSContactGroup();
      cg.setId(2);
      cg.setGroupNm("Herren");
      list.add(cg);
      cg = new JSContactGroup();
      cg.setId(3);
      cg.setGroupNm("Kinder");
      list.add(cg);

      response.respond(list);
   }

   public Integer getTenantNo()
   {
      return this.tenantNo;
   }

   public void setTenantNo(Integer arg)
   {
      this.tenantNo = arg;
   }

}
