/*
 * Rates point-of-sale documents for one tenant, company, department, business unit and POS. It
 * searches and browses a cached item-group tree, resolves the taxes and employees valid on a date,
 * and builds, validates and stores sales invoices, purchase invoices and stock delivery notes
 * together with their positions. The document methods share one shape: read the draft through an
 * IResponder agent or start a new one, overlay the request's values, check them, and at certain
 * request levels run a create, update or delete agent, then commit or roll back the caller's
 * Connection. Position methods delete at level -1 and store at level 1, while header methods
 * mostly write at level 2. Items, taxes, employees, professions and pricelists come from caches
 * held by the superclass; customers, contracts, conditions, stock and accounts are read on each
 * call.
 */
package de.mibetix.pos.rating;
import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerBusinessunitContract;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.DStockDlnPosition;
import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemCondition;
import de.mibetix.pos.beans.ItemConditionGroup;
import de.mibetix.pos.beans.ItemConditionGroupMember;
import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesItemProfession;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.beans.Stock;
import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.beans.SupplierRole;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.transactions.ReadVRDPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRDSalesInv;
import de.mibetix.pos.db.transactions.ReadVRDStockDln;
import de.mibetix.pos.db.transactions.ReadVRPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRStockDln;
import de.mibetix.pos.db.transactions.TCreateDNote;
import de.mibetix.pos.db.transactions.TCreateDPurchaseNote;
import de.mibetix.pos.db.transactions.TCreateDStockNote;
import de.mibetix.pos.db.transactions.TDeleteDNotePosition;
import de.mibetix.pos.db.transactions.TDeleteDPurchaseNotePosition;
import de.mibetix.pos.db.transactions.TDeleteDStockNotePosition;
import de.mibetix.pos.db.transactions.TGetAllCustomerContractConditions;
import de.mibetix.pos.db.transactions.TGetCustomerContractCondition;
import de.mibetix.pos.db.transactions.TGetLastItemPurchasePrice;
import de.mibetix.pos.db.transactions.TReadFastInputByType;
import de.mibetix.pos.db.transactions.TReadItems;
import de.mibetix.pos.db.transactions.TUpdateDNote;
import de.mibetix.pos.db.transactions.TUpdateDNoteHeader;
import de.mibetix.pos.db.transactions.TUpdateDNoteInvRebate;
import de.mibetix.pos.db.transactions.TUpdateDPurchaseNote;
import de.mibetix.pos.db.transactions.TUpdateDStockNote;
import de.mibetix.pos.db.transactions.TViewStockItemAmount;
import de.mibetix.pos.db.transactions.UpdateDNoteResult;
import de.mibetix.pos.db.transactions.UpdateDPurchaseNoteResult;
import de.mibetix.pos.db.transactions.UpdateDStockNoteResult;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.pos.beans.GJSCustomerContractCondition;
import net.ixvavel.pos.beans.GJSFastInput;
import net.ixvavel.pos.beans.GJSSimpleAccount;
import net.ixvavel.pos.transactions.LoadJSSimpleAccountList;
import net.ixvavel.pos.transactions.ReadInventory;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSEmployeeDashboardData;
import net.mibetix.pos.beans.JSEntry;
import net.mibetix.pos.beans.JSItemEntries;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePosition;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingResult;
import net.mibetix.pos.beans.JSPurchaseInvRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvRatingResult;
import net.mibetix.pos.beans.JSPurchaseNote;
import net.mibetix.pos.beans.JSPurchaseNotePosition;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;
import net.mibetix.pos.beans.JSSalesInvPositionRatingResult;
import net.mibetix.pos.beans.JSSalesInvRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRatingResult;
import net.mibetix.pos.beans.JSSalesInvRebateRatingRequest;
import net.mibetix.pos.beans.JSSalesInvRebateRatingResult;
import net.mibetix.pos.beans.JSStockDlnPositionRatingRequest;
import net.mibetix.pos.beans.JSStockDlnPositionRatingResult;
import net.mibetix.pos.beans.JSStockDlnRatingRequest;
import net.mibetix.pos.beans.JSStockDlnRatingResult;
import net.mibetix.pos.beans.JSStockNote;
import net.mibetix.pos.beans.JSStockNotePosition;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.pos.beans.VRPurchaseInv;
import net.mibetix.pos.beans.VRStockDln;
import net.mibetix.tools.AuditLog;

/**
 * Fields such as flat, root, rItems, rTaxes, employees, rSalesItemProfessions, rMarket,
 * businessunit, departmentCurrency and posRatingEngine are inherited from AbstractPosRater. The
 * methods here read those caches but do not assign them, so whatever state they hold comes from
 * the superclass.
 */
class PosRater extends AbstractPosRater {


    /**
     * Hands the engine to the superclass. The methods below read their tenant, company,
     * department, business unit and POS key values from the posRatingEngine field.
     */
    public PosRater(PosRatingEngine posRatingEngine) {
        super(posRatingEngine);

    }


    /**
     * Filter type 0 matches none of the special values 1, 2 or 3, so only sellable item groups and
     * sellable items are offered.
     */
    public JSItemEntries getItemEntries(final String entryCd, final String searchTerm) {
        return this.getItemEntries(entryCd, searchTerm, 0);
    }


    /**
     * Groups entries by their hit points.
     *
     * @param sort
     * @param e
     */
    private void addJSEntry(TreeMap<Integer, TreeMap<String, JSEntry>> sort, JSEntry e) {
        // Entries with the same hit points share one inner map. Its key is type, name and code
        // joined with dots, so entries that differ only in code stay apart, while an exact
        // duplicate of all three replaces the earlier entry.
        TreeMap<String, JSEntry> t = sort.get(new Integer(e.getHitPoints()));
        if (t == null) {
            t = new TreeMap<String, JSEntry>();
            sort.put(new Integer(e.getHitPoints()), t);
        }
        // key sorts by entry type, then by name
        t.put(e.getEntryType() + "." + e.getEntryNm() + "." + e.getEntryCd(), e);
    }


    /**
     * Runs in one of two modes. With a non-blank search term it ranks matching groups and items.
     * Without one it browses the children and items of the group named by entryCd. An exact EAN
     * hit returns early, carrying only perfectMatchItemCd, and skips the price annotation at the
     * end.
     */
    public JSItemEntries getItemEntries(String entryCd, String searchTerm, int filterType) {
        JSItemEntries result = new JSItemEntries();
        if (searchTerm != null) {
            // a blank search term is treated as no search term
            searchTerm = searchTerm.trim();
            if (searchTerm.isEmpty()) {
                searchTerm = null;
            }
        }
        if (searchTerm != null) {

            // entries grouped by hit points
            TreeMap<Integer, TreeMap<String, JSEntry>> sort = new TreeMap<Integer, TreeMap<String, JSEntry>>();
            // The term used for substring matching is lower-cased. The exact EAN check below
            // lower-cases the stored EAN but compares it with the trimmed term exactly as it was
            // given.
            String x = searchTerm.toLowerCase();

            /*
             * first, we check if we've exactly found an item based on item_ean / EAN .. if so, we
             * return with a single-item result
             */
            if (filterType != 3) {
                for (String key : flat.keySet()) {
                    RItemGroup sig = flat.get(key);
                    for (Item item : sig.getItems()) {
                        // Filter 1 keeps only items whose stockable flag is true, with null
                        // counting as false. Filter 2 keeps only items that are not stockable,
                        // again with null counting as not stockable. Any other value, 3 included,
                        // keeps only items whose sellable flag is true. The same test appears in
                        // the ranking loop and in browse mode.
                        if (filterType == 1 && !Utils.coalesce(item.getStockable(), false) || filterType == 2 && Utils.coalesce(item.getStockable(), false) || filterType != 2 && filterType != 1 && !Utils.isTrue(item.getSellable())) {
                            continue;
                        }
                        // perfect matches by ean
                        if (item.getItemEan() != null && item.getItemEan().toLowerCase().equals(searchTerm)) {
                            result.setPerfectMatchItemCd(item.getItemCd());
                            return result;
                        }
                        if (item.getItemEan2() != null && item.getItemEan2().toLowerCase().equals(searchTerm)) {
                            result.setPerfectMatchItemCd(item.getItemCd());
                            return result;
                        }
                    } // item loop
                }
            }

            // Searches group names. A node with no item group, such as the root, is skipped.
            // Filters 1 to 3 admit every group, while any other filter admits only groups whose
            // sellable flag is true, with null counting as false.
            for (String key : flat.keySet()) {
                RItemGroup sig = flat.get(key);
                if (sig.getItemGroup() == null || (filterType != 2 && filterType != 1 && filterType != 3 && !Utils.coalesce(sig.getItemGroup().getSellable(), false))) {
                    continue;
                }
                // This is a case-insensitive substring test, and the group name must not be null.
                // The hit points of a group entry are whatever JSEntry.toJSEntry sets.
                String text = sig.getItemGroup().getItemGroupNm().toLowerCase();
                if (text.indexOf(x) >= 0) {
                    JSEntry jsie = JSEntry.toJSEntry(sig.getItemGroup());
                    addJSEntry(sort, jsie);
                }
            } // for

            if (filterType != 3) {
                for (String key : flat.keySet()) {
                    RItemGroup sig = flat.get(key);

                    for (Item item : sig.getItems()) {
                        if (filterType == 1 && !Utils.coalesce(item.getStockable(), false) || filterType == 2 && Utils.coalesce(item.getStockable(), false) || filterType != 2 && filterType != 1 && !Utils.isTrue(item.getSellable())) {
                            continue;
                        }
                        // The first non-zero score wins, tried in this order: code, the three
                        // names, then the two EANs. For example, an item whose code does not match
                        // but whose second name does gets that name's score. Only the code is
                        // lower-cased before the call; the other fields reach matches() as stored.
                        int match = 0;
                        // prefer item-id as match for search
                        match = this.matches(x, item.getItemCd().toLowerCase());
                        if (match == 0) {
                            match = this.matches(x, item.getItemNm());
                        }
                        if (match == 0) {
                            match = this.matches(x, item.getItemNm2());
                        }
                        if (match == 0) {
                            match = this.matches(x, item.getItemNm3());
                        }
                        if (match == 0) {
                            match = this.matches(x, item.getItemEan());
                        }
                        if (match == 0) {
                            match = this.matches(x, item.getItemEan2());
                        }
                        if (match > 0) {
                            JSEntry jsie = new JSEntry();
                            jsie.setHitPoints(match);
                            // Entry type 2 marks an item. Browse mode gives path entries type 1,
                            // and group entries take whatever type toJSEntry assigns.
                            jsie.setEntryType(2);
                            jsie.setEntryCd(item.getItemCd());
                            jsie.setEntryNm(item.getItemNm());
                            jsie.setItemGroupStyle(sig.getItemGroup().getItemGroupStyle());

                            /*
                             * assemble path
                             */
                            Vector<RItemGroup> v = new Vector<RItemGroup>();
                            String p = "";
                            String sep = "";
                            this.getPath(sig, v);
                            for (int i = v.size() - 1; i >= 0; i--) {
                                RItemGroup gv = v.elementAt(i);
                                if (gv.getItemGroup() != null) {
                                    p = p + sep + gv.getItemGroup().getItemGroupNm();
                                    sep = "/";
                                }
                            }
                            jsie.setEntryPath(p);
                            addJSEntry(sort, jsie);
                        }

                    } // item
                }
            } // for

            // Output runs from the highest hit points down. Within the same score, entries follow
            // the ascending type.name.code key built in addJSEntry.
            for (Integer p : sort.descendingKeySet()) {
                TreeMap<String, JSEntry> m = sort.get(p);
                for (String k : m.keySet()) {
                    JSEntry s = m.get(k);
                    result.addToElements(s);
                }
            }

        }
        else {
            /*
             * find parent-node and climb up root, so we have all grand-parent
             */
            RItemGroup p = this.root;
            if (entryCd != null) {
                p = this.flat.get(entryCd);
            }
            if (p == null) {
                p = this.root;
            }
            Vector<RItemGroup> parents = new Vector<RItemGroup>();
            this.getPath(p, parents);

            // Walks the ancestors so that the client can show breadcrumbs. With filter 0, a
            // non-sellable ancestor is left out of the path without notice. The entry built for
            // the root is never added to the result.
            for (int i = parents.size() - 1; i >= 0; i--) {
                RItemGroup sig = parents.elementAt(i);
                JSEntry jsie = new JSEntry();
                jsie.setEntryType(1);
                if (sig.getItemGroup() != null) {
                    /*
                     * add all groups in path if they are sellable
                     */
                    if (filterType == 2 || filterType == 1 || filterType == 3 || Utils.coalesce(sig.getItemGroup().getSellable(), false)) {
                        jsie = JSEntry.toJSEntry(sig.getItemGroup());
                        result.addToPath(jsie);
                    }
                }
                else {
                    /*
                     * root entry, not added to the path
                     */
                    jsie.setEntryCd(null);
                    jsie.setEntryNm("Root");
                }
            }

            /*
             * now, add all children of parent
             */
            for (String key : p.getChildren().keySet()) {
                RItemGroup sig = (RItemGroup)p.getChildren().get(key);
                if (filterType == 2 || filterType == 1 || filterType == 3 || Utils.coalesce(sig.getItemGroup().getSellable(), false)) {
                    JSEntry jsie = JSEntry.toJSEntry(sig.getItemGroup());
                    result.addToElements(jsie);
                }
            }

            /*
             * now, also add the parent's items
             */
            if (filterType != 3) {
                for (Item item : p.getItems()) {
                    if (filterType == 1 && !Utils.coalesce(item.getStockable(), false) || filterType == 2 && Utils.coalesce(item.getStockable(), false) || filterType != 2 && filterType != 1 && !Utils.isTrue(item.getSellable())) {
                        continue;
                    }
                    JSEntry jsie = new JSEntry();
                    jsie.setEntryType(2);
                    jsie.setEntryCd(item.getItemCd());
                    jsie.setEntryNm(item.getItemNm());
                    jsie.setEntryInfo("-");
                    if (p.getItemGroup() != null) {
                        jsie.setItemGroupStyle(p.getItemGroup().getItemGroupStyle());
                    }
                    else {
                        jsie.setEntryColor("grey");
                    }
                    result.addToElements(jsie);
                }
            }
        }
        // Both modes, apart from the early EAN return, finish by annotating the collected entries
        // with prices as of the current moment, through addItemPriceInfo.
        this.addItemPriceInfo(result, new Date());
        return result;
    }




    /**
     * Keeps empty groups in the list.
     */
    public LinkedHashMap<String, ItemGroup> getFlatItemGroupList() {
        return this.getFlatItemGroupList(false);
    }


    /**
     * The TreeMap is ordered by sort path plus group code. Copying it into a LinkedHashMap keeps
     * that order while keying the result by the display path. Two groups with the same display
     * path collide, and the later one in sort order replaces the earlier one.
     */
    public LinkedHashMap<String, ItemGroup> getFlatItemGroupList(boolean removeEmptyFolder) {
        LinkedHashMap<String, ItemGroup> gs = new LinkedHashMap<String, ItemGroup>();
        TreeMap<String, Hashtable<String, Object>> result = new TreeMap<String, Hashtable<String, Object>>();
        this.getItemGroupList(result, this.root);
        for (String key : result.keySet()) {
            Hashtable<String, Object> ht = result.get(key);
            RItemGroup g = (RItemGroup)ht.get("node");
            // A group counts as empty when it holds no items directly, even if its child groups
            // hold items. Dropped groups are logged to stderr.
            if (removeEmptyFolder && g.getItems().size() <= 0) {
                System.err.println("removed group from list: " + ht.get("nm"));
                continue;
            }
            gs.put((String)ht.get("nm"), g.getItemGroup());
        }
        return gs;
    }


    /**
     * Recurses depth-first through the whole subtree. A node without an item group is not listed
     * itself, but its children still are. Appending the group code to the sort key keeps two
     * groups with equal sort paths from overwriting each other.
     */
    public void getItemGroupList(TreeMap<String, Hashtable<String, Object>> result, RItemGroup node) {
        if (node.getItemGroup() != null) {
            Vector<RItemGroup> parents = new Vector<RItemGroup>();
            this.getPath(node, parents);
            String pref = "";
            String sort = "";
            String sep = "";
            // Builds two parallel paths: display names for the value, and sort names (or the
            // display name when a sort name is null) for the key. With the parent read first, a
            // parent "Food" with no sort name and a child "Fruit" with sort name "A" give
            // "Food/Fruit" and the key "Food/A.<code>".
            for (int i = parents.size() - 1; i >= 0; i--) {
                RItemGroup sig = parents.elementAt(i);
                pref += sep + sig.getItemGroup().getItemGroupNm();
                sort += sep + (sig.getItemGroup().getItemGroupSortNm() == null ? sig.getItemGroup().getItemGroupNm() : sig.getItemGroup().getItemGroupSortNm());
                sep = "/";
            }
            Hashtable<String, Object> n = new Hashtable<String, Object>();
            n.put("node", node);
            n.put("nm", pref);
            result.put(sort + "." + node.getItemGroup().getItemGroupCd(), n);
        }
        for (String k : node.getChildren().keySet()) {
            RItemGroup c = (RItemGroup)node.getChildren().get(k);
            this.getItemGroupList(result, c);
        }
    }


    /**
     * Returns null for an unknown item profession. getEmployees then applies no profession filter
     * at all, while getOperatingEmployees skips that profession.
     */
    private TreeSet<Integer> getProfessions(Integer itemProfessionNo) {
        RSalesItemProfession ssip = this.rSalesItemProfessions.get(itemProfessionNo);
        if (ssip != null) {
            return ssip.getProfessionNos();
        }
        return null;
    }


    /**
     * For each tax code the periods are walked in ascending valid-from order. The first period
     * that has started by the date and whose end is open or not before the date is taken. The walk
     * stops at the first period starting after the date. With periods day 1–10 and day 11–open and
     * date day 15, the first ends too early, so the second is returned.
     */
    public TreeMap<String, Tax> getTaxes(Date date) {
        TreeMap<String, Tax> taxes = new TreeMap<String, Tax>();
        for (String key : this.rTaxes.keySet()) {
            TreeMap<Date, Tax> t = this.rTaxes.get(key);
            // take the first tax of this code that is valid at date
            for (Date validFrom : t.keySet()) {
                Tax tax = t.get(validFrom);
                if (validFrom.after(date)) {
                    break;
                }
                else if (tax.getValidTo() == null || !tax.getValidTo().before(date)) {
                    taxes.put(tax.getTaxCd(), tax);
                    break;
                }
            }
        }
        return taxes;
    }


    /**
     * Unlike getTaxes, this keeps the last matching period rather than the first, so when periods
     * overlap, the one that started latest wins. A period whose end lies before priceTs is
     * skipped, and the walk stops at the first period starting after priceTs. The result is null
     * when the code is unknown or no period covers the date. Each step is traced to stderr.
     */
    public Tax getTax(String taxCd, Date priceTs) {
        System.err.println(">> GET TAX " + taxCd + " " + priceTs);

        TreeMap<Date, Tax> t = null;
        t = this.rTaxes.get(taxCd);
        System.err.println(">> GET TAX " + taxCd + " " + priceTs + " =" + t);
        if (t != null) {
            Tax last = null;
            for (Date key : t.keySet()) {
                Tax tax = t.get(key);
                if (tax.getValidTo() == null || !tax.getValidTo().before(priceTs)) {
                    if (tax.getValidFrom().after(priceTs)) {
                        System.err.println(">> GET TAX break from=" + tax.getValidFrom());
                        break;
                    }
                    last = tax;
                }
                else {
                    System.err.println(">> GET TAX continue to=" + tax.getValidTo());
                }
            }
            if (last != null) {
                System.err.println(">> GET TAX found ");
                return last;

            }
            return null;
        }
        return null;
    }


    /**
     * An employee qualifies through the first contract, by valid-from, that covers priceDate, and
     * contracts starting after the date end the search. With a profession filter, a covering
     * contract without a profession is passed over in favour of a later one. A covering contract
     * with a profession decides the matter: the employee is included only if that profession is in
     * the set. The result is sorted by employee number.
     */
    public TreeMap<Integer, REmployee> getEmployees(Date priceDate, Integer itemProfessionNo) {
        TreeMap<Integer, REmployee> employees = new TreeMap<Integer, REmployee>();
        // if item-profession given, we look up its valid professions
        TreeSet<Integer> professions = null;
        if (itemProfessionNo != null) {
            professions = this.getProfessions(itemProfessionNo);
        }
        for (String key : this.employees.keySet()) {
            REmployee se = this.employees.get(key);
            // found a valid contract?
            for (Date validFrom : se.getEmployeeContracts().keySet()) {
                EmployeeContract ec = (EmployeeContract)se.getEmployeeContracts().get(validFrom);
                if (validFrom.after(priceDate)) {
                    break;
                }
                if (ec.getValidTo() == null || !ec.getValidTo().before(priceDate)) {
                    if (professions != null) {
                        /*
                         * check if professions matches
                         */
                        if (ec.getProfessionNo() == null) {
                            continue;
                        }

                        if (professions.contains(ec.getProfessionNo())) {
                            employees.put(se.getEmployee().getEmployeeNo(), se);
                        }
                        break;
                    }
                    else {
                        // no check for professions
                        employees.put(se.getEmployee().getEmployeeNo(), se);
                        break;
                    }
                }
            } // employee-contracts loop

        } // employees loop
        return employees;
    }


    /**
     * Collects every profession reachable from the given item professions, together with a reverse
     * map from profession to the item professions that list it. When no profession is found, no
     * filter applies.
     */
    public TreeMap<Integer, SREmployee> getOperatingEmployees(Date priceDate, Vector<Integer> itemProfessionNos) {
        LinkedHashMap<Integer, TreeSet<Integer>> p_sip = new LinkedHashMap<Integer, TreeSet<Integer>>();
        TreeMap<Integer, SREmployee> employees = new TreeMap<Integer, SREmployee>();

        // all given item-profession's profession-nos (if we provide more item-professions)
        TreeSet<Integer> professions = new TreeSet<Integer>();
        for (Integer itemProfessionNo : itemProfessionNos) {
            TreeSet<Integer> iprofessions = this.getProfessions(itemProfessionNo);
            if (iprofessions == null) {
                continue;
            }
            for (Integer professionNo : iprofessions) {
                TreeSet<Integer> sips = p_sip.get(professionNo);
                if (sips == null) {
                    sips = new TreeSet<Integer>();
                    p_sip.put(professionNo, sips);
                }
                if (!sips.contains(itemProfessionNo)) {
                    sips.add(itemProfessionNo);
                }
                if (!professions.contains(professionNo)) {
                    professions.add(professionNo);
                }
            }
        }
        if (professions.isEmpty()) {
            professions = null;
        }

        System.err.println(">> Get OPEs " + priceDate + " " + itemProfessionNos + " " + professions);
        for (String key : this.employees.keySet()) {
            REmployee se = this.employees.get(key);
            System.err.println(">> Get OPEs " + priceDate + " " + se.getEmployee().getEmployeeNm() + " " + se.getEmployeeContracts().keySet());
            // found a valid contract?
            for (Date validFrom : se.getEmployeeContracts().keySet()) {
                EmployeeContract ec = (EmployeeContract)se.getEmployeeContracts().get(validFrom);
                if (validFrom.after(priceDate)) {
                    break;
                }
                if (ec.getValidTo() == null || !ec.getValidTo().before(priceDate)) {
                    if (professions != null) {
                        /*
                         * check if professions matches
                         */
                        if (ec.getProfessionNo() == null) {
                            continue;
                        }

                        if (professions.contains(ec.getProfessionNo())) {
                            // The highest item-profession number mapped to the employee's
                            // profession is the one attached. For example, if item professions 3
                            // and 7 both list profession 12, an employee with profession 12 gets
                            // the sales item profession of 7.
                            TreeSet<Integer> sips = p_sip.get(ec.getProfessionNo());
                            Integer salesItemProfessionNo = sips.last();
                            RSalesItemProfession sip = this.rSalesItemProfessions.get(salesItemProfessionNo);
                            SREmployee srEmployee = new SREmployee(se.getEmployee(), ec, sip.getSalesItemProfession());
                            employees.put(se.getEmployee().getEmployeeNo(), srEmployee);
                        }
                        break;
                    }
                    else {
                        // no check for professions
                        SREmployee srEmployee = new SREmployee(se.getEmployee(), ec, null);
                        employees.put(se.getEmployee().getEmployeeNo(), srEmployee);
                        break;
                    }
                }
            } // employee-contracts loop
        } // employees loop
        System.err.println(">> Get OPEs " + priceDate + " " + employees);
        return employees;
    }


    /**
     * Keys the read by the engine's tenant, POS, company, business unit and department plus the
     * invoice id. A null agent result and a TransactException both give null; the exception's
     * stack trace is printed. The other read helpers below follow the same pattern.
     */
    private VRDSalesInv readDSalesInv(IResponder response, Integer salesInvId) {
        ReadVRDSalesInv tr = new ReadVRDSalesInv();
        DSalesInv si = new DSalesInv();
        si.setTenantNo(this.posRatingEngine.getTenantNo());
        si.setPosCd(this.posRatingEngine.getPosCd());
        si.setCompanyNo(this.posRatingEngine.getCompanyNo());
        si.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
        si.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
        si.setSalesInvId(salesInvId);
        tr.setKey(si);

        DSalesInv row = new DSalesInv();
        tr.setRow(row);

        try {
            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            return (VRDSalesInv)r;
        }
        catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }


    /**
     * The key carries tenant, POS and company only, without the department and business unit used
     * for sales invoices.
     */
    private VRDPurchaseInv readDPurchaseInv(IResponder response, Integer purchaseInvId) {
        ReadVRDPurchaseInv tr = new ReadVRDPurchaseInv();
        DPurchaseInv si = new DPurchaseInv();
        si.setTenantNo(this.posRatingEngine.getTenantNo());
        si.setPosCd(this.posRatingEngine.getPosCd());
        si.setCompanyNo(this.posRatingEngine.getCompanyNo());
        si.setPurchaseInvId(purchaseInvId);
        tr.setKey(si);

        DPurchaseInv row = new DPurchaseInv();
        tr.setRow(row);

        try {
            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            return (VRDPurchaseInv)r;
        }
        catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }


    private VRPurchaseInv readPurchaseInv(IResponder response, Integer purchaseInvId) {
        ReadVRPurchaseInv tr = new ReadVRPurchaseInv();
        PurchaseInv si = new PurchaseInv();
        si.setTenantNo(this.posRatingEngine.getTenantNo());
        si.setPosCd(this.posRatingEngine.getPosCd());
        si.setCompanyNo(this.posRatingEngine.getCompanyNo());
        si.setPurchaseInvId(purchaseInvId);
        tr.setKey(si);

        PurchaseInv row = new PurchaseInv();
        tr.setRow(row);

        try {
            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            return (VRPurchaseInv)r;
        }
        catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the stock delivery note with its positions by tenant, POS, company and id. A missing
     * note or a failed read gives null.
     */
    private VRDStockDln readDStockDln(IResponder response, Integer stockDlnId) {
        ReadVRDStockDln tr = new ReadVRDStockDln();
        DStockDln si = new DStockDln();
        si.setTenantNo(this.posRatingEngine.getTenantNo());
        si.setPosCd(this.posRatingEngine.getPosCd());
        si.setCompanyNo(this.posRatingEngine.getCompanyNo());
        si.setStockDlnId(stockDlnId);
        tr.setKey(si);

        DStockDln row = new DStockDln();
        tr.setRow(row);

        try {
            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            return (VRDStockDln)r;
        }
        catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }


    private VRStockDln readStockDln(IResponder response, Integer stockDlnId) {
        ReadVRStockDln tr = new ReadVRStockDln();
        StockDln si = new StockDln();
        si.setTenantNo(this.posRatingEngine.getTenantNo());
        si.setPosCd(this.posRatingEngine.getPosCd());
        si.setCompanyNo(this.posRatingEngine.getCompanyNo());
        si.setStockDlnId(stockDlnId);
        tr.setKey(si);

        StockDln row = new StockDln();
        tr.setRow(row);

        try {
            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            return (VRStockDln)r;
        }
        catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the single business unit row for the engine's department and business unit. Storing a
     * sales position uses it to take the stock number and name.
     */
    private Businessunit readBusinessunits(IResponder response) {
	TRead tr = new TRead();
	var si = new Businessunit();
	si.setTenantNo(this.posRatingEngine.getTenantNo());
	si.setCompanyNo(this.posRatingEngine.getCompanyNo());
	si.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	si.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());

	tr.setKey(si);
	tr.setRow(new Businessunit());
	try {
	    Object r = response.executeAgent(tr);
	    if (r == null) {
		return null;
	    }
	    return (Businessunit) r;
	} catch (TransactException e1) {
	    e1.printStackTrace();
	    return null;
	}
    }


    /**
     * Loads the simple accounts of the given list type. With ignorePaging set, the whole list
     * comes back instead of one page. setParameter must run after the fields are set so that it
     * picks them up.
     */
    private SearchResult loadJSSimpleAccountList(IResponder response, Integer type, boolean ignorePaging) {
	var tr = new LoadJSSimpleAccountList();
	tr.setTenantNo(this.posRatingEngine.getTenantNo());
	tr.setCompanyNo(this.posRatingEngine.getCompanyNo());
	tr.setIgnorePaging(Boolean.valueOf(ignorePaging));
	tr.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	tr.setSimpleAcctListType(type);
	// apply the parameters
	tr.setParameter();
	try {
	    Object r = response.executeAgent(tr);
	    if (r == null) {
		return null;
	    }
	    return (SearchResult) r;
	} catch (TransactException e1) {
	    e1.printStackTrace();
	    return null;
	}
    }



    /**
     * Looks up one simple account by code within the engine's department. Null means unknown or a
     * failed read.
     */
    private SimpleAccount readSimpleAccount(IResponder response, String simpleAcctCd) {
	TRead tr = new TRead();
	var si = new SimpleAccount();
	si.setTenantNo(this.posRatingEngine.getTenantNo());
	si.setCompanyNo(this.posRatingEngine.getCompanyNo());
	si.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	si.setSimpleAcctCd(simpleAcctCd);

	tr.setKey(si);
	tr.setRow(new SimpleAccount());
	try {
	    Object r = response.executeAgent(tr);
	    if (r == null) {
		return null;
	    }
	    return (SimpleAccount) r;
	} catch (TransactException e1) {
	    e1.printStackTrace();
	    return null;
	}
    }


    /**
     * always returns a valid result, result.getLevel() may be 0, if something goes wrong
     */
    public JSSalesInvRatingResult getSalesInvRatingResult(Session session, IResponder response, Connection c, JSSalesInvRatingRequest ratingRequest)
        throws SQLException {
	// The result starts as not okay, at the request's level (default 0). Without an invoice id a
	// new header is created at any level. With one, the stored invoice is read; level above 0
	// refreshes its customer and contract data, and level 2 additionally re-rates every position
	// and stores the header.
	var ratingResult = new JSSalesInvRatingResult();
	boolean okay = true;
	ratingResult.setOkay(false);
	int lvl = 0;
	if (ratingRequest.getLevel() != null) {
	    lvl = ratingRequest.getLevel();
	}

	boolean deleted = false;

	ratingResult.setLevel(lvl);

	if (ratingRequest.getSalesInvId() == null) {

	    System.err.println("ratingRequest.getSalesInvId() == null");


	    var dSalesInv = new DSalesInv();

	    dSalesInv.setTenantNo(this.posRatingEngine.getTenantNo());
	    dSalesInv.setCompanyNo(this.posRatingEngine.getCompanyNo());
	    dSalesInv.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
	    dSalesInv.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
	    dSalesInv.setPosCd(this.posRatingEngine.getPosCd());

	    dSalesInv.setSalesInvType(ratingRequest.getSalesInvType());
	    // A new header is priced as of today with the time stripped, so every position rated on it
	    // uses that day's prices and taxes.
	    dSalesInv.setPriceTs(DateUtils.stripTime(new Date()));

	    var cr = this.getCustomerRole(response, ratingRequest.getCustomerNo());
	    // An unknown customer returns at once, with okay false and no invoice in the result.
	    if (cr == null) {
		return ratingResult;
	    }
	    var co = this.getContact(response, cr.getCustomerNo());
	    var customerContractNo = 1;

	    var allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), dSalesInv.getPriceTs());
	    if (allValidCcc == null) {
		return ratingResult;
	    }
	    // cleanup invalid cc default contract
	    if (allValidCcc.size() > 1) {
		for (int p = 0; p < allValidCcc.size(); p++) {
		    var ccc = allValidCcc.elementAt(p);
		    if (ccc.getCustomerContractNo().intValue() == 1) {
			allValidCcc.remove(p);
			break;
		    }
		}
	    }

	    // Exactly one remaining condition is copied onto the header, and its contract number
	    // replaces the default 1.
	    if (allValidCcc.size() == 1) {
		var jsCcc = allValidCcc.get(0);
		dSalesInv.setCcConditionCardNm(jsCcc.getCardNm());
		dSalesInv.setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
		dSalesInv.setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
		dSalesInv.setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
		dSalesInv.setCcConditionValidFrom(jsCcc.getValidFrom());
		dSalesInv.setCcConditionValidTo(jsCcc.getValidTo());
		customerContractNo = jsCcc.getCustomerContractNo().intValue();
	    } else if (allValidCcc.size() > 1) {
		ratingResult.setLevel(0);
		okay = false;
		ratingResult.setMessageCd("-multipleCustomerContractConditions");
		ratingResult.setAvailableCccs(allValidCcc);
	    }

	    // getCustomerContract inserts a "Standard" contract when none exists. The business-unit
	    // contract is fetched only for its matching read-or-insert side effect; its result is not
	    // used.
	    var cc = this.getCustomerContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
	    this.getCustomerBusinessunitContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
	    var cg = this.getCustomerGroup(response, cr.getCustomerGroupNo());

	    dSalesInv.setCustomerContractNo(cc.getCustomerContractNo());
	    dSalesInv.setCustomerContractNm(cc.getCustomerContractNm());

	    dSalesInv.setCustomerNo(cr.getCustomerNo());
	    dSalesInv.setCustomerContactNm(co.getContactNm());
	    dSalesInv.setCustomerFirstNm(co.getFirstNm());
	    dSalesInv.setCustomerSalutation(co.getSalutation());
	    dSalesInv.setCustomerTitle(co.getTitle());
	    dSalesInv.setCustomerStreet(co.getStreet());
	    dSalesInv.setCustomerFirstNm(co.getFirstNm());
	    dSalesInv.setCustomerCountryCd(co.getCountryCd());
	    dSalesInv.setCustomerPostalCd(co.getPostalCd());
	    dSalesInv.setCustomerCity(co.getCity());

	    if (cg != null) {
		dSalesInv.setCustomerGroupNo(cg.getCustomerGroupNo());
		dSalesInv.setCustomerGroupNm(cg.getCustomerGroupNm());
	    }

	    dSalesInv.setMarketNo(this.businessunit.getMarketNo());
	    dSalesInv.setBuNm1(this.businessunit.getBuNm1());
	    dSalesInv.setBuNm2(this.businessunit.getBuNm2());
	    dSalesInv.setBuStreet(this.businessunit.getBuStreet());
	    dSalesInv.setBuPostalCd(this.businessunit.getBuPostalCd());
	    dSalesInv.setBuCountryCd(this.businessunit.getBuCountryCd());
	    dSalesInv.setBuCity(this.businessunit.getBuCity());
	    dSalesInv.setBuPhone(this.businessunit.getBuPhone());
	    dSalesInv.setBuEmail(this.businessunit.getBuEmail());
	    dSalesInv.setBuWeb(this.businessunit.getBuWeb());

	    dSalesInv.setBuTaxId(this.businessunit.getBuTaxId());
	    dSalesInv.setBuEuTaxId(this.businessunit.getBuEuTaxId());

	    dSalesInv.setBuBankNm(this.businessunit.getBuBankNm());
	    dSalesInv.setBuIban(this.businessunit.getBuIban());
	    dSalesInv.setBuBic(this.businessunit.getBuBic());
	    dSalesInv.setBuBankAcctHolder(this.businessunit.getBuBankAcctHolder());
	    dSalesInv.setBuLogoUrl(this.businessunit.getBuLogoUrl());
	    dSalesInv.setBuNoteFormUrl(this.businessunit.getBuNoteFormUrl());
	    dSalesInv.setBuNoteTxt(this.businessunit.getBuNoteTxt());

	    // A new header takes the business unit's alternate tax code only when that code is
	    // non-blank and the request's hint equals "nato", ignoring case.
	    if ((this.businessunit.getAlternateTaxCd() != null) && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
	        && "nato".equalsIgnoreCase(ratingRequest.getAlternateTaxHint())) {
		dSalesInv.setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
	    }

	    var tB = new TCreateDNote();
	    tB.setJsSession(session);
	    var vr = new VRDSalesInv();
	    vr.setDSalesInv(dSalesInv);
	    tB.setVRDSalesInv(vr);
	    // If creation fails, the connection is rolled back and the result carries "-saveErr". The
	    // returned note below is built from the local dSalesInv, not from the vr the agent
	    // returned.
	    try {
		var r = response.executeAgent(tB);
		if (r != null) {

		    vr = (VRDSalesInv) r;
		}
		c.commit();
	    } catch (TransactException e1) {
		e1.printStackTrace();
		okay = false;
		ratingResult.setMessageCd("-saveErr");
		try {
		    c.rollback();
		} catch (SQLException e) {
		}
	    }
	    var jsNote = JSNote.dSalesInvToJSNote(dSalesInv);

	    // The client is told that alternate tax is available whenever the business unit has both a
	    // non-blank code and a non-blank hint, whether or not this invoice uses them.
	    if ((this.businessunit.getAlternateTaxCd() != null) && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
		&& (this.businessunit.getAlternateTaxHint() != null) && !this.businessunit.getAlternateTaxHint().trim().isEmpty()) {
		ratingResult.setEnableAlternateTax(Boolean.valueOf(true));
	    }

	    if (this.departmentCurrency != null) {
		jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
		jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
		jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
	    }
	    jsNote.convertAllDoubleToString();
	    ratingResult.setSalesInv(jsNote);
	    ratingResult.setOkay(okay);

	} else {
	    System.err.println("ratingRequest.getSalesInvId() != null");
	    var vr = this.readDSalesInv(response, ratingRequest.getSalesInvId());

	    // calculate positions

	    if (lvl > 0) {


		var headerOkay = true;
		// Only a deleted invoice marks the header as not okay. Existing payments are handled
		// separately in the level-2 okay flag.
		if (Utils.coalesce(vr.getDSalesInv().getDeleted(), Boolean.valueOf(false)).booleanValue()) {
		    deleted = true;
		    headerOkay = false;
		}

		// A deleted invoice or one with payments is not refreshed. Level 2 below still runs for
		// it, and its okay flag then stays false through headerOkay and the payment count.
		if (deleted) {
		    ratingResult.setMessageCd("-deleted");
		    ratingResult.setOkay(false);
		} else if (vr.getDSalesInvPayments().size() > 0) {
		    ratingResult.setMessageCd("-existingPayments");
		    ratingResult.setOkay(false);
		} else {

		    // The request's pricing date and hint overwrite the header. The alternate code is set
		    // only when the business unit's hint equals the request's hint, ignoring case.
		    // Otherwise both code and hint are cleared, so later position rating uses each item's
		    // own tax.
		    vr.getDSalesInv().setPriceTs(ratingRequest.getPricingTs());
		    vr.getDSalesInv().setAlternateTaxHint(ratingRequest.getAlternateTaxHint());
		    if ((this.businessunit.getAlternateTaxHint() != null)
		        && this.businessunit.getAlternateTaxHint().equalsIgnoreCase(ratingRequest.getAlternateTaxHint())) {
			vr.getDSalesInv().setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
		    } else {
			vr.getDSalesInv().setAlternateTaxCd(null);
			vr.getDSalesInv().setAlternateTaxHint(null);
		    }

		    var cr = this.getCustomerRole(response, ratingRequest.getCustomerNo());
		    if (cr == null) {
			return ratingResult;
		    }
		    var co = this.getContact(response, cr.getCustomerNo());

		    if (co == null) {
			return ratingResult;
		    }

		    var customerContractNo = 1;
		    // This is the same default-contract cleanup as for a new header, applied to the
		    // conditions valid on the request's pricing date.
		    var allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), vr.getDSalesInv().getPriceTs());
		    // cleanup invalid cc default contract
		    if (allValidCcc.size() > 1) {
			for (int p = 0; p < allValidCcc.size(); p++) {
			    var ccc = allValidCcc.elementAt(p);
			    if (ccc.getCustomerContractNo().intValue() == 1) {
				allValidCcc.remove(p);
				break;
			    }
			}
		    }

		    var ccc = (CustomerContractCondition) null;
		    // A condition chosen in the request names the contract (default 1) and is looked up by
		    // market, customer, contract, pricing date and the condition's own valid-from.
		    if (ratingRequest.getCcCondition() != null) {
			customerContractNo = Utils.coalesce(ratingRequest.getCcCondition().getCustomerContractNo(), Integer.valueOf(1)).intValue();
			ccc = this.getCustomerContractCondition(response, this.businessunit.getMarketNo(), cr.getCustomerNo(), Integer.valueOf(customerContractNo),
			    ratingRequest.getPricingTs(), ratingRequest.getCcCondition().getValidFrom());
		    }


		    if (ccc != null) {
			vr.getDSalesInv().setCcConditionCardNm(ccc.getCardNm());
			vr.getDSalesInv().setCcConditionCardNo(ccc.getCardNo());
			vr.getDSalesInv().setCcConditionItemConditionCd(ccc.getItemConditionCd());
			vr.getDSalesInv().setCcConditionSalesCreditCd(ccc.getSalesCreditCd());
			vr.getDSalesInv().setCcConditionSalesPricelistId(ccc.getSalesPricelistId());
			vr.getDSalesInv().setCcConditionValidFrom(ccc.getValidFrom());
			vr.getDSalesInv().setCcConditionValidTo(ccc.getValidTo());
		    } else {
			vr.getDSalesInv().setCcConditionCardNm(null);
			vr.getDSalesInv().setCcConditionCardNo(null);
			vr.getDSalesInv().setCcConditionItemConditionCd(null);
			vr.getDSalesInv().setCcConditionSalesCreditCd(null);
			vr.getDSalesInv().setCcConditionSalesPricelistId(null);
			vr.getDSalesInv().setCcConditionValidFrom(null);
			vr.getDSalesInv().setCcConditionValidTo(null);
			if (((ratingRequest.getCustomerContractNo() == null) || (ratingRequest.getCustomerContractNo().intValue() != 1)) && (allValidCcc.size() > 0)) {
			    // not default contract -> only one contract should be available
			    var jsCcc = allValidCcc.get(0);
			    vr.getDSalesInv().setCcConditionCardNm(jsCcc.getCardNm());
			    vr.getDSalesInv().setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
			    vr.getDSalesInv().setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
			    vr.getDSalesInv().setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
			    vr.getDSalesInv().setCcConditionValidFrom(jsCcc.getValidFrom());
			    vr.getDSalesInv().setCcConditionValidTo(jsCcc.getValidTo());
			    customerContractNo = jsCcc.getCustomerContractNo().intValue();
			}
		    }

		    // The contract read may insert a "Standard" contract. Customer, contact and group
		    // fields are copied afresh, so a changed address reaches the invoice.
		    var cc = this.getCustomerContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
		    this.getCustomerBusinessunitContract(response, cr.getCustomerNo(), Integer.valueOf(customerContractNo));
		    var cg = this.getCustomerGroup(response, cr.getCustomerGroupNo());

		    vr.getDSalesInv().setCustomerContractNo(cc.getCustomerContractNo());
		    vr.getDSalesInv().setCustomerContractNm(cc.getCustomerContractNm());

		    vr.getDSalesInv().setCustomerNo(cr.getCustomerNo());
		    vr.getDSalesInv().setCustomerContactNm(co.getContactNm());
		    vr.getDSalesInv().setCustomerFirstNm(co.getFirstNm());
		    vr.getDSalesInv().setCustomerSalutation(co.getSalutation());
		    vr.getDSalesInv().setCustomerTitle(co.getTitle());
		    vr.getDSalesInv().setCustomerStreet(co.getStreet());
		    vr.getDSalesInv().setCustomerFirstNm(co.getFirstNm());
		    vr.getDSalesInv().setCustomerCountryCd(co.getCountryCd());
		    vr.getDSalesInv().setCustomerPostalCd(co.getPostalCd());
		    vr.getDSalesInv().setCustomerCity(co.getCity());

		    if (cg != null) {
			vr.getDSalesInv().setCustomerGroupNo(cg.getCustomerGroupNo());
			vr.getDSalesInv().setCustomerGroupNm(cg.getCustomerGroupNm());
		    }

		}

		// Re-rates every stored position at level 1 with its own stored values. Passing vr makes
		// each position see this refreshed header, with its new date, contract and alternate tax,
		// without reading it again. Passing true for doStoreOnInvalidPosition makes even invalid
		// positions get written.
		if (lvl == 2) {

		    var dataOkay = true;
		    boolean doUpdate = true;
		    if (doUpdate) {

			System.err.println("doUpdate");
			var sip = (DSalesInvPosition) null;
			var jsPosRatingResult = (JSSalesInvPositionRatingResult) null;
			for (VRDSalesInv.XDSalesInvPosition xsip : vr.getxDSalesInvPositions().values()) {
			    var jsSiPosRatingRequest = new JSSalesInvPositionRatingRequest();
			    sip = xsip.getdSalesInvPosition();
			    jsSiPosRatingRequest.setItemCd(sip.getItemCd());
			    jsSiPosRatingRequest.setLevel(1);
			    jsSiPosRatingRequest.setSalesInvId(sip.getSalesInvId());
			    jsSiPosRatingRequest.setSalesInvPositionId(sip.getSalesInvPositionId());
			    jsSiPosRatingRequest.setSpecialGrossPrice(sip.getSpecialPrice());
			    jsSiPosRatingRequest.setAmount(sip.getAmount());
			    jsSiPosRatingRequest.setPosRebatePercent(sip.getPosRebateRatePercent());
			    jsSiPosRatingRequest.setPosRebatePrice(sip.getPosRebatePrice());
			    jsSiPosRatingRequest.setEmployeeNo(sip.getEmployeeNo());
			    jsSiPosRatingRequest.setOperatingEmployees(vr.getOperatingEmployeeNos(sip.getSalesInvPositionId()));
			    jsSiPosRatingRequest.setReportingCd(sip.getReportingCd());
			    jsPosRatingResult = null;
			    // Any exception from a position is printed and leaves the result null, which
			    // counts that position as invalid below.
			    try {
				jsPosRatingResult = this.getSalesInvPositionRatingResult(session, response, c, jsSiPosRatingRequest, vr, true);
			    } catch (Exception e1) {
				e1.printStackTrace();
			    }

			    if ((jsPosRatingResult == null)
			        || Utils.coalesce(jsPosRatingResult.getNotePosition().getPositionInvalid(), Boolean.valueOf(false)).booleanValue()) {
				dataOkay = false;
				System.err.println("jsPosRatingResult == null || jsPosRatingResult.getNotePosition().getPositionInconsistent()");
			    }
			}
			System.err.println("update Header");
			var tB = new TUpdateDNoteHeader();
			tB.setJsSession(session);
			tB.setTenantNo(this.posRatingEngine.getTenantNo());
			tB.setPosCd(this.posRatingEngine.getPosCd());
			tB.setCompanyNo(this.posRatingEngine.getCompanyNo());
			tB.setdSalesInvId(ratingRequest.getSalesInvId());
			// The header is flagged invalid when any position or the header failed. Because
			// "headerInvalid" is set after the positions message, it replaces that message on the
			// header when both apply, while the result keeps "-SiPositionsInvalid".
			vr.getDSalesInv().setSalesInvInvalid(Boolean.valueOf(!dataOkay || !headerOkay));
			// The okay flag is false when the header, a position or existing payments are in the
			// way; the message code says which.
			ratingResult.setOkay(headerOkay && dataOkay && vr.getDSalesInvPayments().size() == 0);
			if (!dataOkay) {
			    vr.getDSalesInv().setSalesInvInvalidMsg("-SiPositionsInvalid");
			    ratingResult.setMessageCd("-SiPositionsInvalid");
			}
			if (!headerOkay) {
			    vr.getDSalesInv().setSalesInvInvalidMsg("headerInvalid");
			}
			tB.setVr(vr);
			// The header write commits here. On failure the result becomes not okay with
			// "-saveErr" and the connection is rolled back.
			try {
			    response.executeAgent(tB);
			    c.commit();
			} catch (TransactException e1) {
			    e1.printStackTrace();
			    ratingResult.setMessageCd("-saveErr");
			    ratingResult.setOkay(false);
			    try {
				c.rollback();
			    } catch (SQLException e) {
			    }

			}
		    } else {
			ratingResult.setOkay(false);
		    }
		}
	    }

	    // The note comes from the in-memory vr. At level 1 the header changes made above appear
	    // only in this returned note; only level 2 writes them.
	    var jsNote = vr.getJSNote();
	    if (!Utils.coalesce(this.businessunit.getAlternateTaxCd(), "").trim().isEmpty()
	        && !Utils.coalesce(this.businessunit.getAlternateTaxHint(), "").trim().isEmpty()) {
		ratingResult.setEnableAlternateTax(Boolean.valueOf(true));
	    }

	    jsNote.setSalesInvId(ratingRequest.getSalesInvId());
	    jsNote.setNoteType(0);
	    if (this.departmentCurrency != null) {
		jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
		jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
		jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
	    }
	    jsNote.convertAllDoubleToString();
	    ratingResult.setSalesInv(jsNote);
	}

	return ratingResult;
    }




    /*
     * Builds the rating result for a sales invoice, either by creating a new invoice header
     * or by reading and, on level 2, updating an existing one.
     */
    public JSSalesInvRatingResult getSalesInvRatingResult_bakup(
    		Session session,
    		IResponder response,
    		Connection c,
    		JSSalesInvRatingRequest ratingRequest) throws SQLException {

    	// Level 2 writes only when something changed: the price day, the alternate-tax hint, the
    	// customer or the chosen contract. If nothing changed, okay stays false. A new header is
    	// created at any level, and every other level only reads.
    	JSSalesInvRatingResult ratingResult = new JSSalesInvRatingResult();
    	boolean okay = true;
    	ratingResult.setOkay(false);
    	int lvl = 0; 
    	if (ratingRequest.getLevel() != null)
    		lvl = ratingRequest.getLevel();

    	boolean deleted = false;
    	
    	ratingResult.setLevel(lvl);
    	if (ratingRequest.getSalesInvId() == null) {
    		System.err.println("ratingRequest.getSalesInvId() == null");
    		DSalesInv dSalesInv = new DSalesInv();
    		dSalesInv.setTenantNo(this.posRatingEngine.getTenantNo());
    		dSalesInv.setCompanyNo(this.posRatingEngine.getCompanyNo());
    		dSalesInv.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
    		dSalesInv.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
    		dSalesInv.setPosCd(this.posRatingEngine.getPosCd());
    		dSalesInv.setSalesInvType(ratingRequest.getSalesInvType());
    		dSalesInv.setPriceTs(DateUtils.stripTime(new Date()));
    		CustomerRole cr = getCustomerRole(response, ratingRequest.getCustomerNo());
    		if (cr == null) {
    			return ratingResult;
    		}
    		Contact co = getContact(response, cr.getCustomerNo());
    		int customerContractNo = 1;
    		// The list of valid conditions is taken for the customer on today's date, the same
    		// date that was just set on the new header.
    		Vector<JSCustomerContractCondition> allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), dSalesInv.getPriceTs());
    		// with several conditions, the default contract (no. 1) is dropped
    		if (allValidCcc.size() > 1) {
				for (int p = 0; p < allValidCcc.size(); p++) {
					JSCustomerContractCondition ccc = allValidCcc.elementAt(p);
    				if (ccc.getCustomerContractNo().intValue() == 1) {
    					allValidCcc.remove(p);
    					break;
    				}
    			}
    		}
    		if (allValidCcc.size() == 1) {
    			GJSCustomerContractCondition jsCcc = allValidCcc.get(0);
    			dSalesInv.setCcConditionCardNm(jsCcc.getCardNm());
    			dSalesInv.setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
    			dSalesInv.setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
    			dSalesInv.setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
    			dSalesInv.setCcConditionValidFrom(jsCcc.getValidFrom());
    			dSalesInv.setCcConditionValidTo(jsCcc.getValidTo());
    			customerContractNo = jsCcc.getCustomerContractNo();
    		} else if (allValidCcc.size() > 1) {
    			ratingResult.setLevel(0);
    			okay = false;
    			ratingResult.setMessageCd("-multipleCustomerContractConditions");
    			ratingResult.setAvailableCccs(allValidCcc);
    		}
    		// The contract read may insert a "Standard" contract. With several conditions this
    		// still uses contract 1.
    		CustomerContract cc = getCustomerContract(response, cr.getCustomerNo(), new Integer(customerContractNo));
    		getCustomerBusinessunitContract(response, cr.getCustomerNo(), new Integer(customerContractNo));

    		CustomerGroup cg = getCustomerGroup(response, cr.getCustomerGroupNo());
    		dSalesInv.setCustomerContractNo(cc.getCustomerContractNo());
    		dSalesInv.setCustomerContractNm(cc.getCustomerContractNm());
    		dSalesInv.setCustomerNo(cr.getCustomerNo());
    		dSalesInv.setCustomerContactNm(co.getContactNm());
    		dSalesInv.setCustomerFirstNm(co.getFirstNm());
    		dSalesInv.setCustomerSalutation(co.getSalutation());
    		dSalesInv.setCustomerTitle(co.getTitle());
    		dSalesInv.setCustomerStreet(co.getStreet());
    		dSalesInv.setCustomerFirstNm(co.getFirstNm());
    		dSalesInv.setCustomerCountryCd(co.getCountryCd());
    		dSalesInv.setCustomerPostalCd(co.getPostalCd());
    		dSalesInv.setCustomerCity(co.getCity());
    		if (cg != null) {
    			dSalesInv.setCustomerGroupNo(cg.getCustomerGroupNo());
    			dSalesInv.setCustomerGroupNm(cg.getCustomerGroupNm());
    		}
    		
    		dSalesInv.setMarketNo(this.businessunit.getMarketNo());
    		dSalesInv.setBuNm1(this.businessunit.getBuNm1());
    		dSalesInv.setBuNm2(this.businessunit.getBuNm2());
    		dSalesInv.setBuStreet(this.businessunit.getBuStreet());
    		dSalesInv.setBuPostalCd(this.businessunit.getBuPostalCd());
    		dSalesInv.setBuCountryCd(this.businessunit.getBuCountryCd());
    		dSalesInv.setBuCity(this.businessunit.getBuCity());
    		dSalesInv.setBuPhone(this.businessunit.getBuPhone());
    		dSalesInv.setBuEmail(this.businessunit.getBuEmail());
    		dSalesInv.setBuWeb(this.businessunit.getBuWeb());
    		dSalesInv.setBuTaxId(this.businessunit.getBuTaxId());
    		dSalesInv.setBuEuTaxId(this.businessunit.getBuEuTaxId());
    		dSalesInv.setBuBankNm(this.businessunit.getBuBankNm());
    		dSalesInv.setBuIban(this.businessunit.getBuIban());
    		dSalesInv.setBuBic(this.businessunit.getBuBic());
    		dSalesInv.setBuBankAcctHolder(this.businessunit.getBuBankAcctHolder());
    		dSalesInv.setBuLogoUrl(this.businessunit.getBuLogoUrl());
    		dSalesInv.setBuNoteFormUrl(this.businessunit.getBuNoteFormUrl());
    		dSalesInv.setBuNoteTxt(this.businessunit.getBuNoteTxt());

    		if (this.businessunit.getAlternateTaxCd() != null && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
    				&& "nato".equalsIgnoreCase(ratingRequest.getAlternateTaxHint()))
    			dSalesInv.setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
    		
    		TCreateDNote tB = new TCreateDNote();
    		tB.setJsSession(session);
    		VRDSalesInv vr = new VRDSalesInv();
    		vr.setDSalesInv(dSalesInv);
    		tB.setVRDSalesInv(vr);
    		// On failure the connection is rolled back and the stack trace printed. okay keeps its
    		// earlier value and no message code is set.
    		try {
    			Object r = response.executeAgent(tB);
    			if (r != null) {
    				vr =  (VRDSalesInv) r;
    			}
                c.commit();
    		} catch (TransactException e) {
                e.printStackTrace();
                try { c.rollback(); } catch (SQLException e1) {}
    		}

    		JSNote jsNote = JSNote.dSalesInvToJSNote(dSalesInv);
    		if (this.businessunit.getAlternateTaxCd() != null && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
    				&& this.businessunit.getAlternateTaxHint() != null && !this.businessunit.getAlternateTaxHint().trim().isEmpty())
    			ratingResult.setEnableAlternateTax(new Boolean(true));
    		jsNote.convertAllDoubleToString();
    		ratingResult.setSalesInv(jsNote);
    		ratingResult.setOkay(okay);
    	} else {
    		System.err.println("ratingRequest.getSalesInvId() != null");
    		if (lvl == 2) {
    			// Update
    			boolean headerOkay = true;
    			System.err.println("lvl == 2");
    			// The deleted check comes before anything is written, and it blocks the update.
    			VRDSalesInv vr = readDSalesInv(response, ratingRequest.getSalesInvId());
    			if (Utils.coalesce(vr.getDSalesInv().getDeleted(), new Boolean(false))) {
    	    		deleted = true;
    	    		headerOkay = false;
    			} 
    			if (!deleted && vr.getDSalesInvPayments().size() == 0) {
    				System.err.println("!deleted");
    				boolean doUpdate = false;
    				boolean priceTsChanged = false;
    				// Dates are compared by calendar day, so a later time on the same day does not
    				// count as a change. A changed day also forces the customer and contract
    				// refresh below.
    				if (!DateUtils.sameDay(vr.getDSalesInv().getPriceTs(), ratingRequest.getPricingTs())) {
    					vr.getDSalesInv().setPriceTs(ratingRequest.getPricingTs());
    					doUpdate = true;
    					priceTsChanged = true;
    				}
    				// A null stored hint compares as the empty string. On a change, code and hint
    				// are cleared and then set from the business unit only when it has both and
    				// the request sends a hint. The business unit's hint is stored, not the
    				// request's.
    				boolean taxRatingChange = false;
    				if (!Utils.coalesce(vr.getDSalesInv().getAlternateTaxHint(), "").equalsIgnoreCase(ratingRequest.getAlternateTaxHint()))
    					taxRatingChange = true;
    				if (taxRatingChange) {
    					vr.getDSalesInv().setAlternateTaxCd(null);
    					vr.getDSalesInv().setAlternateTaxHint(null);
    					doUpdate = true;
    					if (this.businessunit.getAlternateTaxCd() != null && !this.businessunit.getAlternateTaxCd().trim().isEmpty()
    							&& this.businessunit.getAlternateTaxHint() != null && !this.businessunit.getAlternateTaxHint().trim().isEmpty()
    							&& ratingRequest.getAlternateTaxHint() != null) { 
    						vr.getDSalesInv().setAlternateTaxCd(this.businessunit.getAlternateTaxCd());
    						vr.getDSalesInv().setAlternateTaxHint(this.businessunit.getAlternateTaxHint());
    					}
    				}
    				// The customer is refreshed when the price day changed or the customer
    				// differs. Conditions are cleared and the first remaining one is applied. If
    				// several remain, the header is marked not okay and the list is offered to the
    				// client.
    				if (priceTsChanged || !ratingRequest.getCustomerNo().equals(vr.getDSalesInv().getCustomerNo())) {
    					doUpdate = true;
    					CustomerRole cr = getCustomerRole(response, ratingRequest.getCustomerNo());
    					if (cr == null) {
    						return ratingResult;
    					}
    					Contact co = getContact(response, cr.getCustomerNo());
    					int customerContractNo = 1;
    					Vector<JSCustomerContractCondition> allValidCcc = getAllCustomerContractConditions(response, cr.getCustomerNo(), vr.getDSalesInv().getPriceTs());
    					if (allValidCcc.size() > 1) {
        					for (int p = 0; p < allValidCcc.size(); p++) {
        						JSCustomerContractCondition ccc = allValidCcc.elementAt(p);
        						if (ccc.getCustomerContractNo().intValue() == 1) {
        							allValidCcc.remove(p);
        							break;
        						}
        					}
        				}
    					vr.getDSalesInv().setCcConditionCardNm(null);
    					vr.getDSalesInv().setCcConditionCardNo(null);
    					vr.getDSalesInv().setCcConditionItemConditionCd(null);
    					vr.getDSalesInv().setCcConditionSalesCreditCd(null);
    					vr.getDSalesInv().setCcConditionSalesPricelistId(null);
    					vr.getDSalesInv().setCcConditionValidFrom(null);
    					vr.getDSalesInv().setCcConditionValidTo(null);
    					if (allValidCcc.size() > 0) {
    						GJSCustomerContractCondition jsCcc = allValidCcc.get(0);
    	    				vr.getDSalesInv().setCcConditionCardNm(jsCcc.getCardNm());
    	    				vr.getDSalesInv().setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
    	    				vr.getDSalesInv().setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
    	    				vr.getDSalesInv().setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
    	    				vr.getDSalesInv().setCcConditionValidFrom(jsCcc.getValidFrom());
    	    				vr.getDSalesInv().setCcConditionValidTo(jsCcc.getValidTo());
    	    				customerContractNo = jsCcc.getCustomerContractNo();
    	    				if (allValidCcc.size() > 1) {
    	    	    			headerOkay = false;
    	    	    			ratingResult.setMessageCd("-multipleCustomerContractConditions");
    	    	    			ratingResult.setAvailableCccs(allValidCcc);
    	    				}
    					}
    					CustomerContract cc = getCustomerContract(response, cr.getCustomerNo(), customerContractNo);
    		    		getCustomerBusinessunitContract(response, cr.getCustomerNo(), customerContractNo);

    		    		CustomerGroup cg = getCustomerGroup(response, cr.getCustomerGroupNo());
    		    		vr.getDSalesInv().setCustomerContractNo(cc.getCustomerContractNo());
    		    		vr.getDSalesInv().setCustomerContractNm(cc.getCustomerContractNm());
    		    		vr.getDSalesInv().setCustomerNo(cr.getCustomerNo());
    		    		vr.getDSalesInv().setCustomerContactNm(co.getContactNm());
    		    		vr.getDSalesInv().setCustomerFirstNm(co.getFirstNm());
    		    		vr.getDSalesInv().setCustomerSalutation(co.getSalutation());
    		    		vr.getDSalesInv().setCustomerTitle(co.getTitle());
    		    		vr.getDSalesInv().setCustomerStreet(co.getStreet());
    		    		vr.getDSalesInv().setCustomerFirstNm(co.getFirstNm());
    		    		vr.getDSalesInv().setCustomerCountryCd(co.getCountryCd());
    		    		vr.getDSalesInv().setCustomerPostalCd(co.getPostalCd());
    		    		vr.getDSalesInv().setCustomerCity(co.getCity());
    		    		if (cg != null) {
    		    			vr.getDSalesInv().setCustomerGroupNo(cg.getCustomerGroupNo());
    		    			vr.getDSalesInv().setCustomerGroupNm(cg.getCustomerGroupNm());
    		    		}
    				} else {
    					// same customer and price date: only the chosen contract may have changed
    					int customerContractNo = 1;
    					if (ratingRequest.getCcCondition() != null)
    						customerContractNo = Utils.coalesce(ratingRequest.getCcCondition().getCustomerContractNo(), new Integer(1));
    					if (vr.getDSalesInv().getCustomerContractNo().intValue() != customerContractNo) {
    						doUpdate = true;
    						CustomerContractCondition ccc = null;
    						if (ratingRequest.getCcCondition() != null)
    							ccc = getCustomerContractCondition(response, this.businessunit.getMarketNo(), vr.getDSalesInv().getCustomerNo(), customerContractNo, vr.getDSalesInv().getPriceTs(), ratingRequest.getCcCondition().getValidFrom());
    						// A chosen condition that cannot be found falls back to contract 1
    						// with "-noValidCCC". Then, as for a new header, the first remaining
    						// valid condition may be applied instead.
    						if (ratingRequest.getCcCondition() != null && ccc != null) {
    							vr.getDSalesInv().setCcConditionCardNm(ccc.getCardNm());
    							vr.getDSalesInv().setCcConditionCardNo(ccc.getCardNo());
    							vr.getDSalesInv().setCcConditionItemConditionCd(ccc.getItemConditionCd());
    							vr.getDSalesInv().setCcConditionSalesCreditCd(ccc.getSalesCreditCd());
    							vr.getDSalesInv().setCcConditionSalesPricelistId(ccc.getSalesPricelistId());
    							vr.getDSalesInv().setCcConditionValidFrom(ccc.getValidFrom());
    							vr.getDSalesInv().setCcConditionValidTo(ccc.getValidTo());
    						} else {
    							customerContractNo = 1;
    							ratingResult.setMessageCd("-noValidCCC");
    							vr.getDSalesInv().setCcConditionCardNm(null);
    							vr.getDSalesInv().setCcConditionCardNo(null);
    							vr.getDSalesInv().setCcConditionItemConditionCd(null);
    							vr.getDSalesInv().setCcConditionSalesCreditCd(null);
    							vr.getDSalesInv().setCcConditionSalesPricelistId(null);
    							vr.getDSalesInv().setCcConditionValidFrom(null);
    							vr.getDSalesInv().setCcConditionValidTo(null);
    							Vector<JSCustomerContractCondition> allValidCcc = getAllCustomerContractConditions(response, vr.getDSalesInv().getCustomerNo(), vr.getDSalesInv().getPriceTs());
    							if (allValidCcc.size() > 1) {
    								for (int p = 0; p < allValidCcc.size(); p++) {
    									JSCustomerContractCondition ccc2 = allValidCcc.elementAt(p);
    									if (ccc2.getCustomerContractNo().intValue() == 1) {
    										allValidCcc.remove(p);
    										break;
    									}
    								}
    							}
    							if (allValidCcc.size() > 0) {
    								GJSCustomerContractCondition jsCcc = allValidCcc.get(0);
    								vr.getDSalesInv().setCcConditionCardNm(jsCcc.getCardNm());
    								vr.getDSalesInv().setCcConditionItemConditionCd(jsCcc.getItemConditionCd());
    								vr.getDSalesInv().setCcConditionSalesCreditCd(jsCcc.getSalesCreditCd());
    								vr.getDSalesInv().setCcConditionSalesPricelistId(jsCcc.getSalesPricelistId());
    								vr.getDSalesInv().setCcConditionValidFrom(jsCcc.getValidFrom());
    								vr.getDSalesInv().setCcConditionValidTo(jsCcc.getValidTo());
    								customerContractNo = jsCcc.getCustomerContractNo();
    							}
    						}
    						CustomerContract cc = getCustomerContract(response, vr.getDSalesInv().getCustomerNo(), customerContractNo);
    						getCustomerBusinessunitContract(response, vr.getDSalesInv().getCustomerNo(), customerContractNo);
    						vr.getDSalesInv().setCustomerContractNo(cc.getCustomerContractNo());
    						vr.getDSalesInv().setCustomerContractNm(cc.getCustomerContractNm());
    					}
    				}
    				// Positions are re-rated only when the header changed, and each stores itself
    				// even when invalid.
    				boolean dataOkay = true;
    				if (doUpdate) {
    					System.err.println("doUpdate");
    					DSalesInvPosition sip = null;
        				
        				for (VRDSalesInv.XDSalesInvPosition xsip  : vr.getxDSalesInvPositions().values()) {
        					JSSalesInvPositionRatingRequest jsSiPosRatingRequest = new JSSalesInvPositionRatingRequest();
        					sip = xsip.getdSalesInvPosition();
            				jsSiPosRatingRequest.setItemCd(sip.getItemCd());
        					jsSiPosRatingRequest.setLevel(1);
        					jsSiPosRatingRequest.setSalesInvId(sip.getSalesInvId());
        					jsSiPosRatingRequest.setSalesInvPositionId(sip.getSalesInvPositionId());
        					jsSiPosRatingRequest.setSpecialGrossPrice(sip.getSpecialPrice());
        					jsSiPosRatingRequest.setAmount(sip.getAmount());
        					jsSiPosRatingRequest.setPosRebatePercent(sip.getPosRebateRatePercent());
        					jsSiPosRatingRequest.setPosRebatePrice(sip.getPosRebatePrice());
        					jsSiPosRatingRequest.setEmployeeNo(sip.getEmployeeNo());
        					jsSiPosRatingRequest.setOperatingEmployees(vr.getOperatingEmployeeNos(sip.getSalesInvPositionId()));
        					jsSiPosRatingRequest.setReportingCd(sip.getReportingCd());
        					JSSalesInvPositionRatingResult jsPosRatingResult = null;
        					try {
        						jsPosRatingResult = getSalesInvPositionRatingResult(session, response, c, jsSiPosRatingRequest, vr, true);
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
        					if (jsPosRatingResult == null || Utils.coalesce(jsPosRatingResult.getNotePosition().getPositionInvalid(), new Boolean(false))) {
        						dataOkay = false;
								System.err.println("jsPosRatingResult == null || jsPosRatingResult.getNotePosition().getPositionInconsistent()");
        					}
            			}
    				}

    				System.err.println("doUpdate: " + doUpdate + " dataOkay: " + dataOkay);

    				if (doUpdate) {
    					System.err.println("update Header");
    					TUpdateDNoteHeader tB = new TUpdateDNoteHeader();
    					tB.setJsSession(session);
    					tB.setTenantNo(this.posRatingEngine.getTenantNo());
    					tB.setPosCd(this.posRatingEngine.getPosCd());
    					tB.setCompanyNo(this.posRatingEngine.getCompanyNo());
    					tB.setdSalesInvId(ratingRequest.getSalesInvId());
    					DSalesInv dSalesInv = vr.getDSalesInv();
    					dSalesInv.setSalesInvInvalid(new Boolean(!dataOkay || !headerOkay));
    					ratingResult.setOkay(dataOkay && headerOkay);
    					if (!dataOkay) {
        					vr.getDSalesInv().setSalesInvInvalidMsg("-SiPositionsInvalid");
    						ratingResult.setMessageCd("-SiPositionsInvalid");
    					}
    					if (!headerOkay) {
        					vr.getDSalesInv().setSalesInvInvalidMsg("headerInvalid");
    					}
    					tB.setVr(vr);

    					try {
    						response.executeAgent(tB);
                            c.commit();
    					} catch (TransactException e) {
    						e.printStackTrace();
    						ratingResult.setMessageCd("-saveErr");
    						ratingResult.setOkay(false);
                            try { c.rollback(); } catch (SQLException e1) {}
    					}
    				} else {
    					ratingResult.setOkay(false);
    				}
    			} else if (deleted) {
					ratingResult.setMessageCd("-deleted");
					ratingResult.setOkay(false);
    			} else if (vr.getDSalesInvPayments().size() >= 0) {
					ratingResult.setMessageCd("-existingPayments");
    				ratingResult.setOkay(false);
    			}
				JSNote jsNote = vr.getJSNote();
    			if (!Utils.coalesce(this.businessunit.getAlternateTaxCd(), "").trim().isEmpty() && !Utils.coalesce(this.businessunit.getAlternateTaxHint(), "").trim().isEmpty())
    				ratingResult.setEnableAlternateTax(new Boolean(true));
    			jsNote.setSalesInvId(ratingRequest.getSalesInvId());
    			jsNote.setNoteType(0);
    			if (this.departmentCurrency != null) {
    				jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
    				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
    				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
				}
    			jsNote.convertAllDoubleToString();
    			ratingResult.setSalesInv(jsNote);
    		} else {
				VRDSalesInv vr = readDSalesInv(response, ratingRequest.getSalesInvId());

				JSNote jsNote = vr.getJSNote();
    			if (!Utils.coalesce(this.businessunit.getAlternateTaxCd(), "").trim().isEmpty() && !Utils.coalesce(this.businessunit.getAlternateTaxHint(), "").trim().isEmpty())
    				ratingResult.setEnableAlternateTax(new Boolean(true));
    			jsNote.setSalesInvId(ratingRequest.getSalesInvId());
    			jsNote.setNoteType(0);
    			if (this.departmentCurrency != null)
    			{
    				jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
    				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
    				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
				}
    			jsNote.convertAllDoubleToString();
    			ratingResult.setSalesInv(jsNote);
    		}
    	}
		return ratingResult;
	}



	/**
	 * The contact is keyed by tenant and contact number only. The same object serves as key and
	 * row template.
	 */
	private Contact getContact(IResponder response, Integer contactNo) {
		try {
			final TRead tr = new TRead();

			final Contact cur = new Contact();

			cur.setTenantNo(posRatingEngine.getTenantNo());

			cur.setContactNo(contactNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Contact) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * The customer number is used as both customer and contact number, since a customer role is
	 * keyed by its contact.
	 */
	private CustomerRole getCustomerRole(IResponder response, Integer customerNo) {
		try {
			final TRead tr = new TRead();

			final CustomerRole cur = new CustomerRole();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());

			cur.setCustomerNo(customerNo);
			cur.setContactNo(customerNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (CustomerRole) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Like the customer role, the supplier number is used as both contact and supplier number.
	 */
	private SupplierRole getSupplierRole(IResponder response, Integer supplierNo) {
		try {
			final TRead tr = new TRead();

			final SupplierRole cur = new SupplierRole();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());

			cur.setContactNo(supplierNo);
			cur.setSupplierNo(supplierNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (SupplierRole) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Stocks are keyed within the engine's department, so a stock number from another department
	 * is not found.
	 */
	private Stock getStock(IResponder response, Integer stockNo) {
		try {
			final TRead tr = new TRead();

			final Stock cur = new Stock();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());
			cur.setDepartmentNo(posRatingEngine.getDepartmentNo());
			cur.setStockNo(stockNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Stock) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Used by stock note rating to resolve the session's employee. A null result there ends the
	 * rating.
	 */
	private Employee getEmployee(IResponder response, Integer employeeNo) {
		try {
			final TRead tr = new TRead();

			final Employee cur = new Employee();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());
			cur.setEmployeeNo(employeeNo);

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Employee) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the customer group within the engine's company. Null when the group number is unknown
	 * or the read fails.
	 */
	private CustomerGroup getCustomerGroup(IResponder response, Integer customerGroupNo) {
		try {
			final TRead tr = new TRead();

			final CustomerGroup cur = new CustomerGroup();

			cur.setTenantNo(posRatingEngine.getTenantNo());
			cur.setCompanyNo(posRatingEngine.getCompanyNo());

			cur.setCustomerGroupNo(customerGroupNo);
			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (CustomerGroup) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Read-or-create: when the read returns null or throws, the same key object is inserted with
	 * the name "Standard". The inserted row is returned, or null if the insert also fails. Callers
	 * read getCustomerContractNo on the result without a null check.
	 */
	private CustomerContract getCustomerContract(IResponder response, Integer customerNo, Integer customerContractNo) {
		final CustomerContract cur = new CustomerContract();

		cur.setTenantNo(posRatingEngine.getTenantNo());

		cur.setContactNo(customerNo);
		cur.setCompanyNo(posRatingEngine.getCompanyNo());

		cur.setCustomerNo(customerNo);

		cur.setCustomerContractNo(customerContractNo);

		try {
			final TRead tr = new TRead();

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r != null) {
				return (CustomerContract) r;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		// not found: create a default contract
		try {
			cur.setCustomerContractNm("Standard");

			final TInsert ti = new TInsert();
			ti.setRow(cur);

			final Object r = response.executeAgent(ti);
			if (r == null) {
				return null;
			}
			return (CustomerContract) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;

		}
	}

	/**
	 * Returns the customer contract condition valid at priceTs for the given contract, with
	 * validFromTs identifying which condition period. Null when none exists or the read fails.
	 */
	private CustomerContractCondition getCustomerContractCondition(IResponder response, Integer marketNo,
			Integer customerNo, Integer customerContractNo, Date priceTs, Date validFromTs) {
		final TGetCustomerContractCondition gccc = new TGetCustomerContractCondition();

		gccc.setTenantNo(posRatingEngine.getTenantNo());

		gccc.setCompanyNo(posRatingEngine.getCompanyNo());
		gccc.setDepartmentNo(posRatingEngine.getDepartmentNo());

		gccc.setMarketNo(marketNo);

		gccc.setContactNo(customerNo);

		gccc.setCustomerNo(customerNo);

		gccc.setCustomerContractNo(customerContractNo);

		gccc.setPriceTs(priceTs);
		gccc.setValidFromTs(validFromTs);

		try {
			final Object r = response.executeAgent(gccc);
			if (r == null) {
				return null;
			}
			return (CustomerContractCondition) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * An exception is swallowed without a trace and reported as null. The position rating treats
	 * null as the item not being in the condition's group, so no item rebate applies.
	 */
	private ItemConditionGroupMember getItemConditionGroupMember(IResponder response, Integer marketNo, String itemCd,
			String itemConditionGroupCd) {
		final TRead tr = new TRead();

		final ItemConditionGroupMember i = new ItemConditionGroupMember();

		i.setTenantNo(posRatingEngine.getTenantNo());
		i.setCompanyNo(posRatingEngine.getCompanyNo());
		i.setDepartmentNo(posRatingEngine.getDepartmentNo());

		i.setMarketNo(marketNo);
		i.setItemConditionGroupCd(itemConditionGroupCd);
		i.setItemCd(itemCd);

		tr.setKey(i);

		final ItemConditionGroupMember ni = new ItemConditionGroupMember();
		tr.setRow(ni);

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (ItemConditionGroupMember) r;
		} catch (final TransactException e) {
			return null;
		}
	}

	/**
	 * Like the member lookup, failures come back as null, and sales position rating then drops the
	 * item condition.
	 */
	private ItemConditionGroup getItemConditionGroup(IResponder response, Integer marketNo, String itemConditionGroupCd) {
		final TRead tr = new TRead();

		final ItemConditionGroup i = new ItemConditionGroup();

		i.setTenantNo(posRatingEngine.getTenantNo());
		i.setCompanyNo(posRatingEngine.getCompanyNo());
		i.setDepartmentNo(posRatingEngine.getDepartmentNo());

		i.setMarketNo(marketNo);
		i.setItemConditionGroupCd(itemConditionGroupCd);

		tr.setKey(i);

		final ItemConditionGroup ni = new ItemConditionGroup();
		tr.setRow(ni);

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (ItemConditionGroup) r;
		} catch (final TransactException e) {
			return null;
		}
	}

	/**
	 * The market comes from the cached business unit. Null means the agent returned nothing or
	 * failed; an empty vector means no valid condition.
	 */
	public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo,
			Date priceTs) {
		final TGetAllCustomerContractConditions gccc = new TGetAllCustomerContractConditions();

		gccc.setTenantNo(posRatingEngine.getTenantNo());

		gccc.setCompanyNo(posRatingEngine.getCompanyNo());
		gccc.setDepartmentNo(posRatingEngine.getDepartmentNo());

		gccc.setMarketNo(this.businessunit.getMarketNo());

		gccc.setContactNo(customerNo);
		gccc.setCustomerNo(customerNo);

		gccc.setPriceTs(priceTs);

		try {
			final Object r = response.executeAgent(gccc);
			if (r == null) {
				return null;
			}
			return (Vector<JSCustomerContractCondition>) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads one item condition for the market. Null when the code is unknown or the read fails.
	 */
	private ItemCondition getItemCondition(IResponder response, Integer marketNo, String itemConditionCd) {
		final ItemCondition ic = new ItemCondition();

		ic.setTenantNo(posRatingEngine.getTenantNo());
		ic.setCompanyNo(posRatingEngine.getCompanyNo());
		ic.setDepartmentNo(posRatingEngine.getDepartmentNo());

		ic.setMarketNo(marketNo);
		ic.setItemConditionCd(itemConditionCd);

		try {
			final TRead tr = new TRead();

			tr.setKey(ic);
			tr.setRow(ic);

			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (ItemCondition) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Only the tenant keys this read. Callers use type 1 for invoice rebates and type 2 for
	 * position discounts, and treat null as no entries.
	 */
	private Vector<FastInput> getFastInputs(IResponder response, Integer fastInputType) {
		final TReadFastInputByType tr = new TReadFastInputByType();
		tr.setTenantNo(posRatingEngine.getTenantNo());
		tr.setFastInputType(fastInputType);

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Vector<FastInput>) r;
		} catch (final TransactException e) {
			return null;
		}
	}

	/**
	 * Returns 0 when the agent returns null or throws, so a failed read looks the same as an empty
	 * stock.
	 */
	private Double getCurrentStockItemAmount(IResponder response, Integer stockNo, String itemCd, Date dateTs) {
		Double amount = 0d;

		final TViewStockItemAmount t = new TViewStockItemAmount();

		t.setTenantNo(posRatingEngine.getTenantNo());
		t.setCompanyNo(posRatingEngine.getCompanyNo());
		t.setDepartmentNo(posRatingEngine.getDepartmentNo());
		t.setBusinessunitNo(posRatingEngine.getBusinessunitNo());
		t.setPosCd(posRatingEngine.getPosCd());

		t.setStockNo(stockNo);
		t.setItemCd(itemCd);

		t.setDateTs(dateTs);
		try {
			final Object r = response.executeAgent(t);
			if (r == null) {
				return amount;
			}
			amount = (Double) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return amount;

	}

	/**
	 * The pricelist comes from the cached market, and null means the pricelist id is unknown.
	 * Callers treat the map's keys as item-profession numbers, and key 0 stands for no profession.
	 */
	private TreeMap<Integer, RSalesItemPrice> getSalesItemPrices(IResponder response, Integer marketNo,
			Integer salesPricelistId, String itemCd, Date priceTs) {
		final RSalesPricelist rSalesPricelist = this.rMarket.rSalesPricelists.get(salesPricelistId);
		if (rSalesPricelist != null) {
			return rSalesPricelist.getSalesItemPrices(itemCd, priceTs);
		}
		return null;
	}

	/**
	 * The same read-or-create pattern as getCustomerContract, except that the inserted row gets no
	 * name. Null only when both the read and the insert come back empty or fail.
	 */
	private CustomerBusinessunitContract getCustomerBusinessunitContract(IResponder response, Integer customerNo,
			Integer customerContractNo) {
		final CustomerBusinessunitContract cur = new CustomerBusinessunitContract();

		cur.setTenantNo(posRatingEngine.getTenantNo());

		cur.setContactNo(customerNo);
		cur.setCompanyNo(posRatingEngine.getCompanyNo());

		cur.setDepartmentNo(posRatingEngine.getDepartmentNo());
		cur.setBusinessunitNo(posRatingEngine.getBusinessunitNo());

		cur.setCustomerNo(customerNo);

		cur.setCustomerContractNo(customerContractNo);

		try {
			final TRead tr = new TRead();

			tr.setKey(cur);
			tr.setRow(cur);

			final Object r = response.executeAgent(tr);
			if (r != null) {
				return (CustomerBusinessunitContract) r;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		try {

			final TInsert ti = new TInsert();
			ti.setRow(cur);

			final Object r = response.executeAgent(ti);
			if (r == null) {
				return null;
			}
			return (CustomerBusinessunitContract) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
			return null;

		}
	}

	/**
	 * Deleted invoices skip everything except the final reread. Otherwise every type-1 fast input
	 * is listed for the client, the request's reporting code is matched against them, and level 1
	 * writes the rebate rate and reporting code. The note returned is always reread from storage.
	 */
	public JSSalesInvRebateRatingResult getSalesInvRebateRatingResult(Session session, IResponder response,
			Connection c, JSSalesInvRebateRatingRequest ratingRequest) throws Exception {
		JSSalesInvRebateRatingResult ratingResult = new JSSalesInvRebateRatingResult();

		int level = Utils.coalesce(ratingRequest.getLevel(), 0);
		ratingResult.setLevel(ratingRequest.getLevel());

		VRDSalesInv vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());

		boolean deleted = false;
		if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false))) {
			deleted = true;
		}
		if (!deleted) {

			String reportingCd = ratingRequest.getReportingCd();

			Vector<FastInput> fastInputs = this.getFastInputs(response, 1);
			FastInput foundFastInput = null;
			if (fastInputs != null) {
				for (FastInput fastInput : fastInputs) {
					GJSFastInput jsObj = GJSFastInput.toJsFastInput(fastInput);
					LookupData ld = new LookupData();
					jsObj.doubleToString();
					ld.setId(jsObj.getFastInputCd());
					ld.setDisplayValue(jsObj.getFastInputNm());
					ld.setData(jsObj);
					ratingResult.addFastInputData(ld);
					// There is no break, so when codes repeat, the last matching fast input wins.
					if (reportingCd != null) {
						if (jsObj.getFastInputCd().equals(reportingCd)) {
							foundFastInput = fastInput;
						}
					}
				}
			}
			if (foundFastInput == null) {
				reportingCd = null;
			}

			if (foundFastInput != null) {
				// A matched fast input replaces the user's rate with its own percent, even when
				// that percent is null.
				ratingRequest.setUserSuppliedRebateRatePercent(foundFastInput.getFastInputPercent());
			}

			if (level == 1) {
				final TUpdateDNoteInvRebate tB = new TUpdateDNoteInvRebate();

				tB.setJsSession(session);

				tB.setTenantNo(this.posRatingEngine.getTenantNo());
				tB.setPosCd(this.posRatingEngine.getPosCd());
				tB.setCompanyNo(this.posRatingEngine.getCompanyNo());

				tB.setdSalesInvId(ratingRequest.getSalesInvId());

				if (foundFastInput == null) {
					tB.setReportingCd(null);
					tB.setReportingNm(null);
				}
				else {
					tB.setReportingCd(foundFastInput.getFastInputCd());
					tB.setReportingNm(foundFastInput.getFastInputNm());
				}

				tB.setInvRebateRatePercent(ratingRequest.getUserSuppliedRebateRatePercent());

				try {
					response.executeAgent(tB);
					c.commit();
				} catch (final TransactException e1) {
					e1.printStackTrace();
					try {
						c.rollback();
					} catch (final SQLException e) {
					}
				}
			}
		}

		// Rereading makes the note show what was actually stored, or the unchanged invoice after a
		// rollback or for a deleted invoice.
		vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());
		final JSNote jsNote = vrdsi.getJSNote();
		jsNote.setInvRebateRatePercent(vrdsi.getDSalesInv().getInvRebateRatePercent());
		jsNote.doubleValuesToString();
		ratingResult.setNote(jsNote);

		return ratingResult;
	}

	public JSSalesInvPositionRatingResult getSalesInvPositionRatingResult(Session session, IResponder response,
			Connection c, JSSalesInvPositionRatingRequest ratingRequest) throws Exception {
		// Stand-alone position rating: the header is read from storage, and at level 1 an invalid
		// position is not stored.
		return this.getSalesInvPositionRatingResult(session, response, c, ratingRequest, null, false);
	}

	
	/** The sdf for log. */
	private SimpleDateFormat sdfLog = new SimpleDateFormat("HH:mm:ss.SSS");
	
	/**
	 * Gets the sales inv position rating result.
	 *
	 * @param session the session
	 * @param response the response
	 * @param c the Connection
	 * @param ratingRequest the rating request
	 * @param vrDSalesInv the v r d sales inv
	 * @param doStoreOnInvalidPosition the do store on invalid position
	 * @return the sales inv position rating result
	 * @throws Exception the exception
	 */
	public JSSalesInvPositionRatingResult getSalesInvPositionRatingResult (
			Session session
			, IResponder response
			, Connection c
			, JSSalesInvPositionRatingRequest ratingRequest
			, VRDSalesInv vrDSalesInv
			, boolean doStoreOnInvalidPosition
			) throws Exception {

		// Tracing is off here, while the purchase and stock position ratings set their flag to
		// true.
		boolean track = false;
		
		
		JSSalesInvPositionRatingResult ratingResult = new JSSalesInvPositionRatingResult();
		
		if (track) {
			System.err.println(this.sdfLog.format(new Date()) + " Rating Request");
			AuditLog.dumpBean(ratingRequest);
		}
		
		int level = Utils.coalesce(ratingRequest.getLevel(), 0);
		
		boolean storeInv = false; // we need to store after this method
		
		// A delete needs an invoice id, an invoice that is not deleted and a position id, and then
		// returns level -1. Without an invoice id or without a position id, execution falls
		// through to normal rating with level -1.
		if (
				level == -1 
				)
		{
			
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/3): Level -1: Delete Position");}
			if (ratingRequest.getSalesInvId() != null) {
				VRDSalesInv vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());
				if (vrdsi == null) {
					if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/x): Level " + level + ": No Sales Invoice");}
					return ratingResult;
				} else {
					
					boolean deleted = false;
					
					if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false))) {
						deleted = true;
					}
					
					if (deleted) {
						ratingResult.setLevel(-1);
						return ratingResult;
					}
					if (ratingRequest.getSalesInvPositionId() != null) {
						TDeleteDNotePosition td = new TDeleteDNotePosition();
						td.setTenantNo(this.posRatingEngine.getTenantNo());
						td.setPosCd(this.posRatingEngine.getPosCd());
						td.setCompanyNo(this.posRatingEngine.getCompanyNo());
						
						td.setSalesInvId(ratingRequest.getSalesInvId());
						td.setSalesInvPositionId(ratingRequest.getSalesInvPositionId());
						td.setJsSession(session);
						try {
							if (track) {System.err.println(this.sdfLog.format(new Date()) + " (2/3): Level -1: Delete Position");AuditLog.dumpBean(td);}
							response.executeAgent(td);		
							if (track) {System.err.println(this.sdfLog.format(new Date()) + " (3/3) Level -1: Delete Position");}
							c.commit();
						} catch (TransactException e) {
							e.printStackTrace();
							try {
								c.rollback();
							} catch (SQLException e1) {
							}
						}
						ratingResult.setLevel(-1);
						return ratingResult;
					}
				}
			}
		}

		if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/x): Level " + level + ": Read DSalesInvoice");}
		// When invoice-level rating passes its header, the changes it made in memory, such as a
		// new price date, contract or alternate tax, take effect here without a reread.
		VRDSalesInv vrdsi = vrDSalesInv;
		if (vrdsi == null) {
			vrdsi = this.readDSalesInv(response, ratingRequest.getSalesInvId());
		}
		// No invoice: the result goes back without a note or level.
		if (vrdsi == null) {
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (1/x): Level " + level + ": No Sales Invoice");}
		} else {
			
			boolean deleted = false;
			
			if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false))) {
				deleted = true;
			}

			Integer customerNo = vrdsi.getDSalesInv().getCustomerNo();
			Integer customerContractNo = vrdsi.getDSalesInv().getCustomerContractNo();
			
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (2/x): Level " + level + ": customer is " + customerNo);}
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (2/x): Level " + level + ": customerContract is " + customerContractNo);}
			
			Date priceTs = vrdsi.getDSalesInv().getPriceTs();
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (3/x): Level " + level + ": priceTs is " + priceTs);}
			// A header without a price date gets today and forces storeInv. The position and
			// header are then written whatever the level.
			if (priceTs == null){
				priceTs = DateUtils.stripTime(new Date());
				// no price date yet: fix it now and store the invoice
				vrdsi.getDSalesInv().setPriceTs(priceTs);
				storeInv = true;
			}
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (4/x): Level " + level + ": priceTs is " + priceTs);}

			String itemCd = ratingRequest.getItemCd();
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (5/x): Level " + level + ": itemCd is " + itemCd);}
			Integer salesInvPositionId = ratingRequest.getSalesInvPositionId();
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (6/x): Level " + level + ": salesInvPosition is " + salesInvPositionId);}
			// For an existing position, its stored item code overrides the request's. At level 2
			// the stored values are also copied into the request, so the result shows the position
			// as stored.
			if (salesInvPositionId != null) {
				DSalesInvPosition sip = vrdsi.getDSalesInvPosition(salesInvPositionId);
				if (sip == null) {
					if (track) {System.err.println(this.sdfLog.format(new Date()) + " (7/x): Level " + level + ": Position not found");}
					return ratingResult;
				}
				itemCd = sip.getItemCd();
				if (track) {System.err.println(this.sdfLog.format(new Date()) + " (8/x): Level " + level + ": SIP itemCd is " + itemCd);}
				
				if (level == 2) { // EditMode. Put the values into the ratingRequest
					if (track) {System.err.println(this.sdfLog.format(new Date()) + " (9/x): Level " + level + ": level2/Edit");}
					ratingRequest.setSpecialGrossPrice(sip.getSpecialPrice());
					ratingRequest.setAmount(sip.getAmount());
					ratingRequest.setPosRebatePercent(sip.getPosRebateRatePercent());
					ratingRequest.setPosRebatePrice(sip.getPosRebatePrice());
					ratingRequest.setEmployeeNo(sip.getEmployeeNo());
					// brauche die nummern der erfassenden employees (mehrere) aus dest DB
					ratingRequest.setOperatingEmployees(vrdsi.getOperatingEmployeeNos(sip.getSalesInvPositionId()));
					ratingRequest.setReportingCd(sip.getReportingCd());
				}
			}
			
			/* Condition for Rating */
			
			CustomerContractCondition ccc = this.getCustomerContractCondition(
					response
					, this.businessunit.getMarketNo()
					, customerNo
					, customerContractNo
					, priceTs
					, vrdsi.getDSalesInv().getCcConditionValidFrom()
					);
			
			// The business unit's pricelist is the default. A condition with its own pricelist
			// replaces it; a condition without one may give an item condition rebate instead.
			Integer buSalesPriceListId = this.businessunit.getSalesPricelistId();
			Integer salesPriceListId = this.businessunit.getSalesPricelistId();
			
			ItemCondition ic = null;
			String itemConditionGroupNm = null;
			if (ccc != null) {
				if (ccc.getSalesPricelistId() != null) {
					salesPriceListId = ccc.getSalesPricelistId();
				} else {
					String itemConditionCd = ccc.getItemConditionCd();
					// The item condition counts only when its group exists and the item belongs to
					// that group. Otherwise ic becomes null and no rebate is applied.
					if (itemConditionCd != null) {
						ic = this.getItemCondition(response, this.businessunit.getMarketNo(), itemConditionCd);
						if (ic != null) {
							ItemConditionGroup icg = this.getItemConditionGroup(response, this.businessunit.getMarketNo(), ic.getItemConditionGroupCd());
							if (icg == null) {
								ic = null;
							} else {
								itemConditionGroupNm = icg.getItemConditionGroupNm();
								ItemConditionGroupMember icgm = this.getItemConditionGroupMember(response, this.businessunit.getMarketNo(), itemCd, ic.getItemConditionGroupCd());
								if (icgm == null) {
									ic = null;
								}
							}
						}
					}
					
				}
			}
			
			// The item must be in the cache, because rItem is used without a null check.
			AbstractPosRater.RItem rItem = this.rItems.get(itemCd);
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (9/x): Level " + level + ": rItem " + rItem);}
			
			boolean employee = Utils.isTrue(rItem.getItem().getEmployee());
			boolean operatingEmployee = Utils.isTrue(rItem.getItem().getOperatingEmployee());
			// A null amount rule counts as rule 1, which means an amount is required.
			boolean amountRequired = Utils.coalesce(rItem.getItem().getItemAmountRule(), 1) == 1;
			boolean listPricesFound = false;
			boolean specialPrice = false;
			
	        Vector<Integer> itemProfessionNos = new Vector<Integer>();
	        
			TreeMap<Integer, RSalesItemPrice> prices = this.getSalesItemPrices(
					response
					, this.businessunit.getMarketNo()
					, salesPriceListId
					, rItem.getItem().getItemCd()
					, priceTs
					);
			
	        if (prices != null) {listPricesFound = true;}
			
	        // When the condition's pricelist holds no prices for the item and differs from the
	        // business unit's, the business unit's pricelist is tried. For example, condition
	        // pricelist 4 with no entry and business unit pricelist 1 means pricelist 1 is read.
	        if (!listPricesFound && !buSalesPriceListId.equals(salesPriceListId)) {
		        // Nichts gefunden. Preisliste der Businessunit probieren.

				prices = this.getSalesItemPrices(
						response
						, this.businessunit.getMarketNo()
						, buSalesPriceListId
						, rItem.getItem().getItemCd()
						, priceTs
						);
				
	        }
	        
	        // Every price key, meaning every item profession priced for this item, becomes input
	        // to the operating-employee lookup.
	        if (prices != null) {
	        	for (Integer ipno : prices.keySet()) {
	        		itemProfessionNos.add(ipno);
	        	}
	        }
	        
	        ratingResult.setSpecialGrossPriceRequired(specialPrice);
	        ratingResult.setAmountRequired(amountRequired);

			/* Employee */
	        ratingResult.setEmployeeRequired(employee);

			Integer employeeNo = null;
			String employeeNm = null;
			
			if (employee) {
	        	if (
	        			ratingRequest.getEmployeeNo() == null
	        			&&
	        			salesInvPositionId == null
	        			) {
	        		// A new position without a chosen employee takes the invoice's last employee.
	        		ratingRequest.setEmployeeNo(vrdsi.getLastEmployee());
	        	}
		        employeeNo = ratingRequest.getEmployeeNo();
		        TreeMap<Integer, AbstractPosRater.REmployee> employees = this.getEmployees(priceTs, null);
		        boolean foundEmployee = false;
		        // Lists every employee valid on the price date, showing the nickname or else
		        // "number name". The chosen employee is kept only if found here; otherwise
		        // employeeNo becomes null and the position fails with "-sipRatingEmployeeMissing".
		        for (Iterator<Integer> iterator = employees.keySet().iterator(); iterator.hasNext();) {
		        	Integer eno = (Integer) iterator.next();
		        	AbstractPosRater.REmployee e = employees.get(eno);
		        	
		        	LookupData ld = new LookupData();
		        	String emplNm =
		        			e.getEmployee().getEmployeeNickNm();
					if (
							emplNm == null
							||
							emplNm.trim().isEmpty()
							) {
						emplNm = 
								e.getEmployee().getEmployeeNo()
								+ " "		
								+ Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
					}
					if (eno.equals(employeeNo)) {
						foundEmployee = true;
						employeeNm = emplNm;
					}
					ld.setId(eno + "");
					ld.setDisplayValue(emplNm);
					ratingResult.addEmployee(ld);
		        }
		        if (!foundEmployee) {
		        	employeeNo = null;
		        }
	        }			
			
			/* Operating Employee */
			
	        ratingResult.setOperatingEmployeeRequired(operatingEmployee);			
			
			LinkedHashMap<Integer, String> selectedOperatingEmployees = new LinkedHashMap<Integer, String>();
			
			Integer priceEmployeeNo = null;
			SalesItemProfession priceSalesItemProfession = null;
			
			int foundOpEmployeesCnt = 0;
			boolean allOperatingEmployeesFound = true;

			if (operatingEmployee) {
				if (
						ratingRequest.getOperatingEmployees() == null
	        			&&
	        			salesInvPositionId == null
	        			) {
					// A new position without a selection takes the invoice's last operating
					// employees.
					ratingRequest.setOperatingEmployees(vrdsi.getLastOperationEmployees());
				}
				if (ratingRequest.getOperatingEmployees() != null) {
					// The first selected employee is the one whose profession sets the price.
					// Repeats collapse, and names are filled in below.
					for (Integer soe : ratingRequest.getOperatingEmployees()) {
						if (priceEmployeeNo == null) {
							priceEmployeeNo = soe;
						}
						if (!selectedOperatingEmployees.containsKey(soe)) {
							selectedOperatingEmployees.put(soe, "");
						}
			        }
				}
				// Only employees whose contract profession matches one of the item's priced item
				// professions are offered. The price employee's sales item profession, if that
				// employee is offered, chooses the price key.
				TreeMap<Integer, AbstractPosRater.SREmployee> operatingEmployees = this.getOperatingEmployees(priceTs, itemProfessionNos);
		        for (Integer eno : operatingEmployees.keySet()) {
		        	AbstractPosRater.SREmployee e = operatingEmployees.get(eno);
		        	
					if (Utils.equals(eno, priceEmployeeNo)) {
						priceSalesItemProfession = e.getSalesItemProfession();
					}
		        	
					LookupData ld = new LookupData();
					ld.setId(eno + "");
		        	String emplNm = e.getEmployee().getEmployeeNickNm();
					if (
							emplNm == null
							||
							emplNm.trim().isEmpty()
							) {
						emplNm = 
								e.getEmployee().getEmployeeNo()
								+ " "		
								+ Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
					}
					if (selectedOperatingEmployees.containsKey(eno)) {
						foundOpEmployeesCnt++;
						selectedOperatingEmployees.put(eno, emplNm);
					}
					ld.setDisplayValue(emplNm);
					ratingResult.addOperatingEmployee(ld);
		        }
		        for (Integer selectedOperatingEmployeeNo : selectedOperatingEmployees.keySet()) {
		        	ratingResult.addSelectedOperatingEmployeeNo(selectedOperatingEmployeeNo);
				}
				// Compares how many selected employees were actually offered. For example,
				// selected {4, 9} with only 4 offered gives a count of 1 against a size of 2, so
				// not all are found and 9 keeps an empty name.
				if (selectedOperatingEmployees.size() != foundOpEmployeesCnt) {
					allOperatingEmployeesFound = false;
				}
			}
			
			/*
			 * POS Discount
			 */

			String reportingNm = null;
			// A reporting code is kept only if it matches a type-2 fast input. A code that no
			// longer exists is cleared.
			String reportingCd = ratingRequest.getReportingCd();
			
			Vector<FastInput> fastInputs = this.getFastInputs(response, 2);
			
			FastInput foundFastInput = null;
			if (fastInputs != null) {
				for (Iterator<FastInput> iterator = fastInputs.iterator(); iterator.hasNext();) {
					FastInput fastInput = iterator.next();
					
					GJSFastInput jsObj = GJSFastInput.toJsFastInput(fastInput);
					
					LookupData ld = new LookupData();
					
					jsObj.doubleToString();
					
					ld.setId(jsObj.getFastInputCd());
					ld.setDisplayValue(jsObj.getFastInputNm());
					ld.setData(jsObj);
					
					ratingResult.addFastInputData(ld);
					
					if (
							reportingCd != null
							&&
							jsObj.getFastInputCd().equals(reportingCd)
							) {
						// wurde selektiert
						reportingNm = jsObj.getFastInputNm();
						foundFastInput = fastInput;
					}
				}
			}
				
			if (foundFastInput == null) {
				reportingCd = null;
			}
			
			System.err.println("Amount: " + amountRequired + " (RULE: " + rItem.getItem().getItemAmountRule() + ")");
			
			// A new position is built from the header keys and the cached item. An existing one is
			// the object held in vrdsi and is changed in place.
			DSalesInvPosition sip = null;
			if (salesInvPositionId == null) {
				sip = new DSalesInvPosition();
				sip.setTenantNo(vrdsi.getDSalesInv().getTenantNo());
				sip.setPosCd(vrdsi.getDSalesInv().getPosCd());
				sip.setSalesInvId(vrdsi.getDSalesInv().getSalesInvId());
				sip.setCompanyNo(vrdsi.getDSalesInv().getCompanyNo());
				sip.setDepartmentNo(vrdsi.getDSalesInv().getDepartmentNo());
				sip.setItemCd(rItem.getItem().getItemCd());
				sip.setItemNm(rItem.getItem().getItemNm());
				sip.setUnitCd(rItem.getItem().getUnitCd());
				sip.setStockable(rItem.getItem().getStockable());
			} else {
				sip = vrdsi.getDSalesInvPosition(salesInvPositionId);
			}
                        /*  Übersteuern von Tax anhand von alternateTaxCd   */
                        Tax alternateTaxCd = null;
                        boolean invaldAlternataxCd = false;
                        // The header's alternate tax code is resolved for the price date. If that
                        // code has no valid tax, the position is later marked invalid with
                        // "-sipRatingInvalidAlternateTaxCd".
                        if (vrdsi.getDSalesInv().getAlternateTaxCd() != null) {
                            alternateTaxCd = vrdsi.getTax(vrdsi.getDSalesInv().getAlternateTaxCd(), priceTs);
                            if(alternateTaxCd == null)
                                invaldAlternataxCd = true;
                        }

			Tax tax = vrdsi.getTax(rItem.getItem().getTaxCd(), priceTs);

                        // itemTaxCd keeps the item's own tax code. The applied code, name,
                        // description and rate come from the alternate tax when there is one.
                        if (alternateTaxCd != null) {
                            sip.setItemTaxCd(tax.getTaxCd());
                            sip.setTaxCd(alternateTaxCd.getTaxCd());
                            sip.setTaxNm(alternateTaxCd.getTaxNm());
                            sip.setTaxDesc(alternateTaxCd.getTaxDesc());
                            sip.setTaxRatePercent(alternateTaxCd.getTaxRatePercent());
                        } else {
                            sip.setItemTaxCd(tax.getTaxCd());
                            sip.setTaxCd(tax.getTaxCd());
                            sip.setTaxNm(tax.getTaxNm());
                            sip.setTaxDesc(tax.getTaxDesc());
                            sip.setTaxRatePercent(tax.getTaxRatePercent());
                        }
			sip.setInvRebateRatePercent(vrdsi.getDSalesInv().getInvRebateRatePercent());
			sip.setEmployeeNo(employeeNo);
			sip.setEmployeeNm(employeeNm);
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (12/x): Level " + level + ": Amount " + ratingRequest.getAmount());}
			// A required amount defaults to 1 when it is missing. When no amount is required it is
			// forced to 1 whatever the request said.
			if (amountRequired) {
				if (ratingRequest.getAmount() == null) {
					ratingRequest.setAmount(new Double(1.0));
				}
			} else {
				ratingRequest.setAmount(new Double(1.0));
			}
			sip.setAmount(ratingRequest.getAmount());
			sip.setPosRebateRatePercent(ratingRequest.getPosRebatePercent());
			sip.setPosRebatePrice(ratingRequest.getPosRebatePrice());
			
			// A matched fast input sets the discount: its percent if present, otherwise its price.
			// The other discount field keeps the request's value.
			if (foundFastInput != null) {
				sip.setReportingCd(reportingCd);
				sip.setReportingNm(reportingNm);
				if (foundFastInput.getFastInputPercent() != null) {
					sip.setPosRebateRatePercent(foundFastInput.getFastInputPercent());
				} else {
					sip.setPosRebatePrice(foundFastInput.getFastInputPrice());
				}
			} else {
				sip.setReportingCd(null);
				sip.setReportingNm(null);
			}
			
			if (prices == null) {
				prices = new TreeMap<Integer, RSalesItemPrice>(); // für leere Aufrufe
			}
			
			if (track) {System.err.println(this.sdfLog.format(new Date()) + " (13/x): Level " + level + ": Prices " + prices );}
			
			// The price key is the price employee's item profession, or 0 without one. A normal
			// price takes the gross list price, with null as 0. A special price takes the
			// request's special gross price, with null as 0, as both special and item price. If
			// the key has no entry, the item price is left as it was.
			if (prices.size() > 0) {  // Preise waren hinterlegt!
				double d_gross = 0d;
				Integer sipr = new Integer(0);
				if (priceSalesItemProfession != null) {
					sipr = priceSalesItemProfession.getItemProfessionNo();
				} 
				RSalesItemPrice rip = prices.get(sipr);
				if (rip != null) {
					SalesItemPrice ip = rip.getSalesItemPrice();
					specialPrice = Utils.isTrue(ip.getSpecialPrice());	
					sip.setItemSpecialPrice(ip.getSpecialPrice());
					if (!specialPrice) {
						d_gross = ip.getItemGrossPrice() == null ? 0 : ip.getItemGrossPrice().doubleValue();
						sip.setItemPrice(new Double(d_gross));
						sip.setSpecialPrice(null);
					}
				}
				if (specialPrice) {
					d_gross = ratingRequest.getSpecialGrossPrice() == null ? 0 : ratingRequest.getSpecialGrossPrice().doubleValue();
					sip.setSpecialPrice(new Double(d_gross));
					sip.setItemPrice(new Double(d_gross));
				}
			} else {
				// No prices at all: the special price and item price are cleared and the list
				// price is set to 0.
				sip.setSpecialPrice(null); 
				sip.setListPrice(0.0d);
				sip.setItemPrice(null);
			}
			
			// SPECIAL PRICE IS FETCHED FROM USER
			
			if (!specialPrice) {
				// Re-grosses the list price under the alternate tax rate, rounding to cents. For
				// example, gross 11.90 at 19% gives a net of round(1190 / 1.19) / 100 = 10.00; at
				// an alternate rate of 7% the tax is round(70) / 100 = 0.70, so the price becomes
				// 10.70. A negative result is clamped to 0.
				if (
						alternateTaxCd!=null
		                && tax != null
						) {
					double d_taxRate = tax.getTaxRatePercent() == null ? 0.0 : tax.getTaxRatePercent().doubleValue();
					double d_OffshoreTaxRate = alternateTaxCd.getTaxRatePercent() == null ? 0.0 : alternateTaxCd.getTaxRatePercent().doubleValue();
	                double d_gross = sip.getItemPrice() == null ? 0 : sip.getItemPrice().doubleValue();
                    
					double d_pos_net_price = Math.round((d_gross * 100d) / ((100d + d_taxRate) / 100d)) / 100d;
					
                    double r = (Math.round(d_pos_net_price * d_OffshoreTaxRate) / 100d);
                    
					double d_pos_offshoreGross_price = d_pos_net_price + r;
					if (d_pos_offshoreGross_price < 0d) {
						d_pos_offshoreGross_price = 0d;
					}
					sip.setItemPrice(new Double(d_pos_offshoreGross_price));
				}
			}

			// The item condition's rebate and group name apply only if the condition survived the
			// group membership check above.
			if (ic != null) {
				sip.setItemConditionGroupNm(itemConditionGroupNm);
				sip.setItemRebateRatePercent(ic.getRebatePercent());
			} else {
				sip.setItemConditionGroupNm(null);
				sip.setItemRebateRatePercent(null);
			}
			// Derives the position totals from the fields set above. The gross total read next
			// comes from this step.
			VRDSalesInv.calculate(sip);
			
			ratingResult.setPositionTotalGrossPrice(sip.getPositionGrossPrice());
			ratingResult.setAmount(ratingRequest.getAmount());
			
			ratingResult.setSelectedEmployeeNo(employeeNo);

			// Each failed check overwrites the message code, so the last failure wins, in this
			// order: employee, operating employees, negative price, alternate tax.
			boolean fEmployeeOk = true;
			if (
					employee
					&&
					employeeNo == null
					) {
				 fEmployeeOk = false;
				 ratingResult.setMessageCd("-sipRatingEmployeeMissing");
			}
			
			boolean fOperatingEmployeeOk = true;
			if (operatingEmployee) {
				if (selectedOperatingEmployees.size() == 0) {
					 fOperatingEmployeeOk = false;
					 ratingResult.setMessageCd("-sipRatingOperatingEmployeeMissing");
				} else {
					if (!allOperatingEmployeesFound) {
						 fOperatingEmployeeOk = false;
						 ratingResult.setMessageCd("-sipRatingOperatingEmployeeMissing");
					}
				}
			}
			boolean priceOkay = true;
			if(sip.getPositionGrossPrice() != null && sip.getPositionGrossPrice() < 0){
                priceOkay = false;
                ratingResult.setMessageCd("-sipRatingPriceIsInvalid");
            }
                  
            if(invaldAlternataxCd){         
                priceOkay = false;
                ratingResult.setMessageCd("-sipRatingInvalidAlternateTaxCd");
            }            
			        
                        // allOperatingEmployeesFound stays true when the item needs no operating
                        // employee, so it only matters when it does.
                        ratingResult.setOkayable(
					!deleted
					&&
					fEmployeeOk
					&&
					fOperatingEmployeeOk
                                        &&
                                        priceOkay
					&&
					allOperatingEmployeesFound
                                        &&
                                        !invaldAlternataxCd
				);
			
			// Level 1 stores unless the position is invalid and the caller did not ask to store
			// invalid positions. storeInv may already be true because the price date was missing,
			// and then it stores at any level.
			if (level == 1) {
				storeInv = true;
				ratingResult.setStored(new Boolean(false));
				if (
						!ratingResult.getOkayable()
						&&
						!doStoreOnInvalidPosition  
						) {
					storeInv = false;
				}
			}
			
			sip.setPositionInvalid(!ratingResult.getOkayable());
			if (sip.getPositionInvalid()) {
				sip.setPositionInvalidMsg(ratingResult.getMessageCd());
			}
			
			// The stock recorded with the position comes from the business unit. A missing
			// business unit or stock number records stock 0 with an empty name. On success the
			// agent's returned header and position replace the local ones.
			if (storeInv) {
				TUpdateDNote tB = new TUpdateDNote();
				Businessunit bu = this.readBusinessunits(response);
				if (bu == null) {
					System.err.println(this.sdfLog.format(new Date()) + " (14/x): Level " + level + ": no Businessunit ");
					tB.setStockNm("");
					tB.setStockNo(0);
				} else if (bu.getStockNo() == null) {
					System.err.println(this.sdfLog.format(new Date()) + " (15/x): Level " + level + ": Businessunit: no stockNo");
					tB.setStockNm("");
					tB.setStockNo(0);
				} else {
					tB.setStockNm(bu.getStockNm());
					tB.setStockNo(bu.getStockNo());
				}
				tB.setJsSession(session);
				tB.setVRDSalesInv(vrdsi);
				tB.setdSalesInvPosition(sip);
				tB.setOperatingEmployees(selectedOperatingEmployees);
				try {
					Object r = response.executeAgent(tB);
					if (r != null) {
						UpdateDNoteResult ur = (UpdateDNoteResult) r;
						vrdsi = ur.getVr();
						sip = ur.getSip();
					}
					c.commit();
					ratingResult.setStored(new Boolean(true));
				} catch (TransactException e) {
					ratingResult.setMessageCd("-errSave");
					ratingResult.setOkayable(new Boolean(false));
					e.printStackTrace();
					try {
						c.rollback();
					} catch (SQLException e1) {
					}
				}
			}
			JSNotePosition js = new JSNotePosition();
			js = JSNotePosition.salesInvPositionToJSNotePosition(sip);
			js.doubleValuesToString();
			ratingResult.setNotePosition(js);
			
			// The result level is 1 only for level 1 and otherwise 0. Level -1 is returned only by
			// the delete branch.
			ratingResult.setLevel(0);
			if (level == 1) {
				ratingResult.setLevel(1);
			}
		}
		if (track) {System.err.println(this.sdfLog.format(new Date()) + " RatingResult:"); AuditLog.dumpBean(ratingResult);}
		return ratingResult;
	}
	


	/**
	 * A missing level becomes 0. Without an id a new unsaved header is started, and otherwise the
	 * stored one is read. Level above 0 applies the request's supplier, codes, dates and stock and
	 * then checks them. Level 2 creates or updates only when the checks pass, and level 3 creates
	 * a header that has no id even if checks fail.
	 */
	public JSPurchaseInvRatingResult getPurchaseInvRatingResult(Session session, IResponder response, Connection c,
			JSPurchaseInvRatingRequest ratingRequest) throws SQLException {
		JSPurchaseInvRatingResult ratingResult = new JSPurchaseInvRatingResult();
		ratingResult.setLevel(ratingRequest.getLevel());
		if (ratingRequest.getLevel() == null) {
			ratingRequest.setLevel(new Integer(0));
		}
		ratingResult.setLevel(ratingRequest.getLevel());
		ratingResult.setOkayable(new Boolean(true));

		VRDPurchaseInv vr = new VRDPurchaseInv();
		DPurchaseInv dPurchaseInv = null;
		if (ratingRequest.getPurchaseInvId() == null) {
			dPurchaseInv = new DPurchaseInv();
			dPurchaseInv.setTenantNo(this.posRatingEngine.getTenantNo());
			dPurchaseInv.setCompanyNo(this.posRatingEngine.getCompanyNo());
			dPurchaseInv.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
			dPurchaseInv.setBusinessunitNo(this.posRatingEngine.getBusinessunitNo());
			dPurchaseInv.setPosCd(this.posRatingEngine.getPosCd());
		}
		else {
			vr = this.readDPurchaseInv(response, ratingRequest.getPurchaseInvId());
			dPurchaseInv = vr.getDPurchaseInv();
		}

		if (ratingRequest.getLevel() != null && ratingRequest.getLevel().intValue() > 0) {
			if (ratingRequest.getSupplierNo() != null) {
				// An unknown supplier ends the rating early, with okayable still true and no
				// invoice in the result.
				SupplierRole cr = this.getSupplierRole(response, ratingRequest.getSupplierNo());
				if (cr == null) {
					return ratingResult;
				}
				Contact co = this.getContact(response, cr.getSupplierNo());
				dPurchaseInv.setSupplierNo(cr.getSupplierNo());
				dPurchaseInv.setSupplierContactNm(co.getContactNm());
				dPurchaseInv.setSupplierFirstNm(co.getFirstNm());
				dPurchaseInv.setSupplierSalutation(co.getSalutation());
				dPurchaseInv.setSupplierTitle(co.getTitle());
				dPurchaseInv.setSupplierStreet(co.getStreet());
				dPurchaseInv.setSupplierCountryCd(co.getCountryCd());
				dPurchaseInv.setSupplierPostalCd(co.getPostalCd());
				dPurchaseInv.setSupplierCity(co.getCity());
			}
			else {
				dPurchaseInv.setSupplierNo(null);
			}

			dPurchaseInv.setPurchaseInvCd(ratingRequest.getPurchaseInvCd());
			dPurchaseInv.setPurchaseInvTs(ratingRequest.getInvTs());
			// The invoice type is always set to 1 here, whatever the stored value was.
			dPurchaseInv.setPurchaseInvType(new Integer(1));
			dPurchaseInv.setBookingTs(ratingRequest.getPurchaseBookingTs());
			dPurchaseInv.setStockDlnTs(ratingRequest.getStockDlnTs());

			dPurchaseInv.setStockNo(ratingRequest.getPurchaseStockLocationNo());
			dPurchaseInv.setStockNo(ratingRequest.getPurchaseStockLocationNo());
			if (ratingRequest.getPurchaseStockLocationNo() != null) {
				Stock sr = this.getStock(response, ratingRequest.getPurchaseStockLocationNo());
				// An unknown stock ends the rating with no invoice in the result.
				if (sr == null) {
					return ratingResult;
				}

				dPurchaseInv.setStockNm(sr.getStockNm());
			}
			else {
				System.err.println(this.sdfLog.format(new java.util.Date()) + " No StockNo");
				dPurchaseInv.setStockNm(null);
				dPurchaseInv.setStockNo(null);
			}

			boolean okayable = true;
			// The noSupplier flag waives the supplier, stock and delivery-date requirements. The
			// invoice date, booking date and invoice code are required in every case.
			boolean requestRequireSupplierStock = !Utils.coalesce(ratingRequest.getNoSupplier(), new Boolean(false));
			if (requestRequireSupplierStock && dPurchaseInv.getSupplierNo() == null) {
				okayable = false;
			}
			if (requestRequireSupplierStock && dPurchaseInv.getStockNo() == null) {
				okayable = false;
			}
			if (requestRequireSupplierStock && dPurchaseInv.getStockDlnTs() == null) {
				okayable = false;
			}
			if (dPurchaseInv.getPurchaseInvTs() == null) {
				okayable = false;
			}
			if (dPurchaseInv.getBookingTs() == null) {
				okayable = false;
			}
			if (dPurchaseInv.getPurchaseInvCd() == null) {
				okayable = false;
			}
			ratingResult.setOkayable(new Boolean(okayable));
		}

		vr.setDPurchaseInv(dPurchaseInv);

		// At level 0 the flag is still true from the start but nothing is written. At level 2 a
		// header without an id is created, and one with an id is updated.
		if (ratingResult.getOkayable() && ratingRequest.getLevel().intValue() == 2) {
			if (dPurchaseInv.getPurchaseInvId() == null) {
				TCreateDPurchaseNote tB = new TCreateDPurchaseNote();
				tB.setJsSession(session);
				vr.setDPurchaseInv(dPurchaseInv);
				tB.setVRDPurchaseInv(vr);
				try {
					Object r = response.executeAgent(tB);
					if (r != null) {
						vr = (VRDPurchaseInv) r;
					}
					c.commit();
					ratingResult.setOkayable(new Boolean(true));
				}
				catch (TransactException e1) {
					ratingResult.setOkayable(new Boolean(false));
					e1.printStackTrace();
					try {
						c.rollback();
					}
					catch (SQLException e) {
						
					}
				}
			}
			else {
				TUpdateDPurchaseNote tB = new TUpdateDPurchaseNote();
				tB.setJsSession(session);
				tB.setVRDPurchaseInv(vr);
				try {
					Object r = response.executeAgent(tB);
					if (r != null) {
						vr = (VRDPurchaseInv) r;
					}
					ratingResult.setOkayable(new Boolean(true));
					c.commit();
				}
				catch (TransactException e1) {
					ratingResult.setOkayable(new Boolean(false));
					e1.printStackTrace();
					try {
						c.rollback();
					}
					catch (SQLException e) {
						
					}
				}
			}
		}
		// Store partial Invoice without Positions means create DPurchaseInv Record
		else if (ratingRequest.getLevel().intValue() == 3 && dPurchaseInv.getPurchaseInvId() == null) {
			TCreateDPurchaseNote tB = new TCreateDPurchaseNote();
			tB.setJsSession(session);
			vr.setDPurchaseInv(dPurchaseInv);
			tB.setVRDPurchaseInv(vr);
			try {
				Object r = response.executeAgent(tB);
				if (r != null) {
					vr = (VRDPurchaseInv) r;
				}
				c.commit();
				ratingResult.setOkayable(new Boolean(true));
			}
			catch (TransactException e1) {
				ratingResult.setOkayable(new Boolean(false));
				e1.printStackTrace();
				try {
					c.rollback();
				}
				catch (SQLException e) {
					
				}
			}
		}

		JSPurchaseNote js = vr.getJSPurchaseNote();
		js.setPurchaseNoteType(0);
		if (this.departmentCurrency != null) {
			js.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
			js.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
			js.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
		}
		js.convertAllDoubleToString();
		ratingResult.setPurchaseInv(js);
		return ratingResult;
	}


	public JSPurchaseInvPositionRatingResult getPurchaseInvPositionRatingResult(Session session,
			IResponder response, Connection c, JSPurchaseInvPositionRatingRequest ratingRequest) throws Exception {
		// Tracing is on, so every request and result is dumped to stderr. Leaving the labelled
		// block with break jumps straight to the final dump and return.
		boolean track = true;
		JSPurchaseInvPositionRatingResult ratingResult = new JSPurchaseInvPositionRatingResult();

		if (track) {
			System.err.println(this.sdfLog.format(new java.util.Date()) + " Rating Request");
			AuditLog.dumpBean(ratingRequest);
		}

		int level = Utils.coalesce(ratingRequest.getLevel(), new Integer(0)).intValue();

		boolean storeInv = false;
		// leaving this block skips straight to logging the result
		rating: {
			if (level == -1) {
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/3): Level -1: Delete Position");
				}

				// A delete needs both ids. With either one missing, a level -1 request falls
				// through to normal rating.
				if (ratingRequest.getPurchaseInvId() != null && ratingRequest.getPurchaseInvPositionId() != null) {
					TDeleteDPurchaseNotePosition td = new TDeleteDPurchaseNotePosition();
					td.setTenantNo(this.posRatingEngine.getTenantNo());
					td.setPosCd(this.posRatingEngine.getPosCd());
					td.setCompanyNo(this.posRatingEngine.getCompanyNo());
					td.setPurchaseInvId(ratingRequest.getPurchaseInvId());
					td.setPurchaseInvPositionId(ratingRequest.getPurchaseInvPositionId());
					td.setJsSession(session);
					try {
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (2/3): Level -1: Delete Position");
							AuditLog.dumpBean(td);
						}
						response.executeAgent(td);
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (3/3) Level -1: Delete Position");
						}
						c.commit();
					}
					catch (TransactException e1) {
						e1.printStackTrace();
						try {
							c.rollback();
						}
						catch (SQLException e) {
							
						}
					}
					ratingResult.setLevel(-1); 
					break rating;
				}
			}

			if (track) {
				System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/x): Level " + level + ": Read DPurchaseInvoice");
			}

			VRDPurchaseInv vrdsi = this.readDPurchaseInv(response, ratingRequest.getPurchaseInvId());
			// No invoice: the result comes back without a position.
			if (vrdsi == null) {
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/x): Level " + level + ": No Purchase Invoice");
				}
			}

			else {
				String itemCd = ratingRequest.getItemCd();
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (5/x): Level " + level + ": itemCd is "
							+ itemCd);
				}

				Integer purchaseInvPositionId = ratingRequest.getPurchaseInvPositionId();
				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (6/x): Level " + level
							+ ": salesInvPosition is " + purchaseInvPositionId);
				}

				if (purchaseInvPositionId != null) {
					DPurchaseInvPosition sip = vrdsi.getDPurchaseInvPosition(purchaseInvPositionId);
					if (sip == null) {
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (7/x): Level " + level
									+ ": Position not found");
						}
						break rating;
					}
					else {
						itemCd = sip.getItemCd();
						if (track) {
							System.err.println(this.sdfLog.format(new java.util.Date()) + " (8/x): Level " + level + ": SIP itemCd is "
									+ itemCd);
						}
						// At level 2 the stored prices, amount, account and remarks are loaded
						// into the request, so the result shows the stored position.
						if (level == 2) {
							if (track) {
								System.err.println(this.sdfLog.format(new java.util.Date()) + " (9/x): Level " + level
										+ ": level2/Edit");
							}
							ratingRequest.setGrossPrice(sip.getPositionGrossPrice());
							ratingRequest.setNetPrice(sip.getPositionNetPrice());
							ratingRequest.setNetItemPurchasePrice(sip.getNetItemPurchasePrice());
							ratingRequest.setAmount(sip.getAmount());

							ratingRequest.setSimpleAcctCd(sip.getSimpleAcctCd());
							ratingRequest.setRemarks(sip.getRemarks());
						}
					}
				}

				DPurchaseInvPosition sip = null;
				if (purchaseInvPositionId == null) {
					sip = new DPurchaseInvPosition();
					sip.setTenantNo(vrdsi.getDPurchaseInv().getTenantNo());
					sip.setPosCd(vrdsi.getDPurchaseInv().getPosCd());
					sip.setPurchaseInvId(vrdsi.getDPurchaseInv().getPurchaseInvId());
					sip.setCompanyNo(vrdsi.getDPurchaseInv().getCompanyNo());
					sip.setDepartmentNo(vrdsi.getDPurchaseInv().getDepartmentNo());

					// A purchase position may have no item at all. It is then a free account-only
					// line, and the item-dependent steps below are skipped.
					if (itemCd != null) {
						AbstractPosRater.RItem rItem = this.rItems.get(itemCd);
						sip.setItemCd(rItem.getItem().getItemCd());
						sip.setItemNm(rItem.getItem().getItemNm());
						sip.setUnitCd(rItem.getItem().getUnitCd());
						sip.setStockable(rItem.getItem().getStockable());
					}
				}
				else {
					sip = vrdsi.getDPurchaseInvPosition(purchaseInvPositionId);
				}

				String defaultSimpleAccountCd = null;

				// All simple accounts of list type 2 are loaded without paging. For item
				// positions, the default is the last one whose type is 3 (null counts as 2) and
				// whose goods-assets flag is true.
				SearchResult simpleAccounts = this.loadJSSimpleAccountList(response, new Integer(2), true);
				if (simpleAccounts != null && simpleAccounts.getData() != null) {
					if (itemCd != null) {
						for (SearchResultEntry simpleAcctCdEntry : simpleAccounts.getData()) {
							GJSSimpleAccount sacct = (GJSSimpleAccount) simpleAcctCdEntry.getData();

							if (Utils.coalesce(sacct.getSimpleAcctType(), new Integer(2)).intValue() == 3
									&& Utils.coalesce(sacct.getGoodsAssets(), new Boolean(false)).booleanValue()) {
								defaultSimpleAccountCd = sacct.getSimpleAcctCd();
							}
						}
					}
					ratingResult.setSimpleAccounts(simpleAccounts.getData());
				}

				if (ratingRequest.getSimpleAcctCd() == null) {
					ratingRequest.setSimpleAcctCd(defaultSimpleAccountCd);
				}
				ratingResult.setOkayable(new Boolean(true));

				if (track) {
					System.err.println(this.sdfLog.format(new java.util.Date()) + " (12/x): Level " + level + ": Amount "
							+ ratingRequest.getAmount());
				}

				// The amount defaults to 1 only for item positions. Free lines keep whatever
				// amount they had.
				if (itemCd != null) {
					if (ratingRequest.getAmount() == null) {
						ratingRequest.setAmount(new Double(1.0D));
					}
					sip.setAmount(ratingRequest.getAmount());
				}

				// A valid account supplies the account code, booking code, tax rate and tax hint.
				// For a free line on an invoice that has a stock, the remarks are replaced with
				// the account's name. A missing or unknown account clears these fields and makes
				// the position not okayable.
				if (ratingRequest.getSimpleAcctCd() != null) {
					SimpleAccount sa = this.readSimpleAccount(response, ratingRequest.getSimpleAcctCd());
					if (sa != null) {
						sip.setSimpleAcctCd(sa.getSimpleAcctCd());
						sip.setAcctCd(sa.getAcctCd());

						sip.setBookingCd(sa.getBookingCd());
						sip.setTaxRatePercent(sa.getTaxRatePercent());
						sip.setTaxHint(sa.getTaxHint());
						if (itemCd == null && vrdsi.getDPurchaseInv().getStockNo() != null) {
							ratingRequest.setRemarks(sa.getSimpleAcctNm());
						}
					}
					else {
						sip.setTaxCd(null);
						sip.setSimpleAcctCd(null);
						sip.setAcctCd(null);
						sip.setBookingCd(null);
						sip.setTaxHint(null);
						ratingResult.setOkayable(new Boolean(false));
					}

				}
				else {
					sip.setTaxCd(null);
					sip.setSimpleAcctCd(null);
					sip.setAcctCd(null);
					sip.setBookingCd(null);
					sip.setTaxHint(null);
					ratingResult.setOkayable(new Boolean(false));
				}

				// A price expression that cannot be evaluated leaves the gross price null and
				// makes the position not okayable. The expression is echoed back so that the
				// client can correct it. A good expression clears the echo.
				if (ratingRequest.getCalcGrossPriceDesc() != null) {
					Double calcGrossPrice = this.calcInputValue(ratingRequest.getCalcGrossPriceDesc());
					sip.setPositionGrossPrice(calcGrossPrice);
					if (calcGrossPrice != null) {
						ratingResult.setCalcGrossPriceDesc(null);
					}
					else {
						ratingResult.setOkayable(new Boolean(false));
						ratingResult.setCalcGrossPriceDesc(ratingRequest.getCalcGrossPriceDesc());
					}
				}
				else {
					sip.setPositionGrossPrice(ratingRequest.getGrossPrice());
				}
				// The position totals are derived from the gross price here, before the net
				// purchase price below is set, so this call does not see that value.
				VRDPurchaseInv.calculate(sip, true);

				if (ratingRequest.getCalcItemPurchasePriceDesc() != null) {
					Double calcItemPurchasePrice = this.calcInputValue(ratingRequest.getCalcItemPurchasePriceDesc());
					sip.setNetItemPurchasePrice(calcItemPurchasePrice);
					if (calcItemPurchasePrice != null) {
						ratingResult.setCalcItemPurchasePriceDesc(null);
					}
					else {
						ratingResult.setOkayable(new Boolean(false));
						ratingResult.setCalcItemPurchasePriceDesc(ratingRequest.getCalcItemPurchasePriceDesc());
					}
				}
				else {
					sip.setNetItemPurchasePrice(ratingRequest.getNetItemPurchasePrice());
				}

				sip.setRemarks(ratingRequest.getRemarks());

				System.err.println(this.sdfLog.format(new java.util.Date()) + " (13/x): Level " + level + ": Sip: ");

				boolean okayable = ratingResult.getOkayable().booleanValue();
				if (level == 1) {
					storeInv = true;
					ratingResult.setStored(new Boolean(false));
				}

				// Only level 1 with an okayable position is stored. A failed store is rolled back
				// and leaves stored false without a message code.
				if (okayable && storeInv) {
					TUpdateDPurchaseNote tB = new TUpdateDPurchaseNote();
					tB.setJsSession(session);
					tB.setVRDPurchaseInv(vrdsi);
					tB.setdPurchaseInvPosition(sip);
					try {
						Object r = response.executeAgent(tB);
						if (r != null) {
							UpdateDPurchaseNoteResult ur = (UpdateDPurchaseNoteResult) r;
							vrdsi = ur.getVr();
							sip = ur.getSip();
						}
						c.commit();
						ratingResult.setStored(new Boolean(true));
					}
					catch (TransactException e1) {
						e1.printStackTrace();
						try {
							c.rollback();
						}
						catch (SQLException e) {
							
						}
					}
				}

				JSPurchaseNotePosition js = new JSPurchaseNotePosition();
				js = JSPurchaseNotePosition.purchaseInvPositionToJSPurchaseNotePosition(sip);
				js.doubleValuesToString();
				if (itemCd != null) {
					ratingResult.setHasItem(new Boolean(true));
				}
				else {
					ratingResult.setHasItem(new Boolean(false));
				}

				ratingResult.setPurchaseNotePosition(js);

				ratingResult.setLevel(0);

				if (level == 1) {
					ratingResult.setLevel(1);
				}

			}
		}

		if (track) {
			System.err.println(this.sdfLog.format(new java.util.Date()) + " RatingResult:");
			AuditLog.dumpBean(ratingResult);
		}
		return ratingResult;
	}



  /**
   * Evaluates either a plain number or one binary expression. "/" is checked before "*" and each
   * split happens at the first occurrence, so "10/4" sends 10 and 4 to DoubleUtils.divide. A
   * divisor that comes out as 0 gives null. A ParseException is printed and gives null, because no
   * result has been assigned by then.
   */
  private Double calcInputValue(String inputValue) {
    Double calcResult = null;
    try {
      if (inputValue == null)
        return null;

      // Handle Division, Operator: /
      int operatorPos = inputValue.indexOf("/");
      if (operatorPos > -1) {
        String sFirstValue = inputValue.substring(0, operatorPos);
        String sSecondValue = inputValue.substring(operatorPos + 1);
        Double firstValue = DoubleUtils.defaultIfNull(sFirstValue, 0.0);
        Double secondValue = DoubleUtils.defaultIfNull(sSecondValue, 0.0);
        if (secondValue == 0) {
          return null; // Division by zero.
        }
        calcResult = DoubleUtils.divide(firstValue, secondValue, 100L);
        return calcResult;
      }

      // Handle Multiplication, Operator: *
      operatorPos = inputValue.indexOf("*");
      if (operatorPos > -1) {
        String sFirstValue = inputValue.substring(0, operatorPos);
        String sSecondValue = inputValue.substring(operatorPos + 1);
        Double firstValue = DoubleUtils.defaultIfNull(sFirstValue, 0.0);
        Double secondValue = DoubleUtils.defaultIfNull(sSecondValue, 0.0);
        calcResult = DoubleUtils.multiply(firstValue, secondValue, 100L);
        return calcResult;
      }

      // Handle no operator.
      calcResult = DoubleUtils.defaultIfNull(inputValue, 0.0);
      return calcResult;
    } catch (ParseException ex) {
      ex.printStackTrace();
    }
    return calcResult;
  }

  @SuppressWarnings("unchecked")
  public JSStockDlnRatingResult getStockDlnRatingResult(Session session, IResponder response, Connection c, JSStockDlnRatingRequest ratingRequest) throws SQLException {
    boolean track = true;
    JSStockDlnRatingResult ratingResult = new JSStockDlnRatingResult();
    if (ratingRequest.getLevel() == null) {
      ratingRequest.setLevel(new Integer(0));
    }

    // Read the stock delivery note or create a new one
    boolean okayable = true;
    VRDStockDln vr = null;
    DStockDln dStockDln = new DStockDln();

    if (ratingRequest.getStockDlnId() == null) {

      dStockDln.setTenantNo(posRatingEngine.getTenantNo());
      dStockDln.setCompanyNo(posRatingEngine.getCompanyNo());
      dStockDln.setDepartmentNo(posRatingEngine.getDepartmentNo());
      dStockDln.setBusinessunitNo(posRatingEngine.getBusinessunitNo());
      dStockDln.setPosCd(posRatingEngine.getPosCd());
      dStockDln.setStockDlnType(ratingRequest.getStockDlnType());
      // inventory notes start in process state 1
      if(ratingRequest.getStockDlnType().intValue() == 6) {
        dStockDln.setInventoryProcessState(new Integer(1));
      }

      vr = new VRDStockDln();
    } else {
      // The stored note must exist, because vr is used without a null check.
      vr = readDStockDln(response, ratingRequest.getStockDlnId());
      dStockDln = vr.getDStockDln();
      if (!dStockDln.getStockDlnType().equals(ratingRequest.getStockDlnType())) {
        if (track) {
          System.err.println(sdfLog.format(new Date()) + " dStockDln.getStockDlnType() !=ratingRequest.getStockDlnType() " + dStockDln.getStockDlnType() + " " + ratingRequest.getStockDlnType());
        }
        okayable = false;
      }
    }
    if (ratingRequest.getLevel() > 0) {
      // A missing note date defaults to now, and the request is updated so that the same date goes
      // back to the client.
      if (ratingRequest.getStockDlnTs() == null) {
        ratingRequest.setStockDlnTs(new java.util.Date());
      }
      dStockDln.setStockDlnTs(ratingRequest.getStockDlnTs());

      dStockDln.setStockNo(ratingRequest.getStockNo());
      if (ratingRequest.getStockNo() != null) {
        Stock sr = getStock(response, ratingRequest.getStockNo());
        if (sr == null) {
          // An unknown stock ends the rating with no note in the result. A missing stock number
          // only makes the note not okayable.
          return ratingResult;
        }
        dStockDln.setStockNm(sr.getStockNm());
      } else {
        okayable = false;
        if (track) {
          System.err.println(sdfLog.format(new Date()) + " No StockNo");
        }
      }

      // clear the request fields that do not apply to the note type
      switch (dStockDln.getStockDlnType()) {
        case 1: {
          ratingRequest.setStockRevisionTypeNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setStockDlnUsage(null);
          ratingRequest.setSinkStockNm(null);
          if (ratingRequest.getCustomerNo() == null) {
            okayable = false;
            if (track) {
              System.err.println(sdfLog.format(new Date()) + " DStockDln.SALES No getCustomerNo");
            }
          }

          break;
        }
        case 2: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setStockRevisionTypeNo(null);
          if (ratingRequest.getSupplierNo() == null) {
            if (track) {
              System.err.println(sdfLog.format(new Date()) + " DStockDln.PURCHASE No getSupplierNo");
            }
            okayable = false;
          }
          if (ratingRequest.getPurchaseDlnCd() == null) {
            if (track) {
              System.err.println(sdfLog.format(new Date()) + " DStockDln.PURCHASE No getPurchaseDlnCd");
            }
            okayable = false;
          }
          break;
        }
        case 3: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setStockDlnUsage(null);
          break;
        }
        case 4: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setStockDlnUsage(null);
          ratingRequest.setStockRevisionTypeNo(null);
          break;
        }
        case 5: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setStockRevisionTypeNo(null);
          break;
        }
        case 6: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setStockRevisionTypeNo(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setStockDlnUsage(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setPurchaseDlnCd(null);
          
          break;
        }
        default: {
          return ratingResult;
        }
      }
      // The note records the session's employee. If that employee cannot be read, the rating ends
      // with no note.
      dStockDln.setEmployeeNo(session.getEmployeeId());
      Employee e = getEmployee(response, session.getEmployeeId());
      if (e == null) {
        return ratingResult;
      }
      dStockDln.setEmployeeNm(e.getEmployeeNm());

      dStockDln.setPurchaseDlnCd(ratingRequest.getPurchaseDlnCd());
      dStockDln.setStockRevisionTypeNo(ratingRequest.getStockRevisionTypeNo());
      dStockDln.setItemGroupCd(ratingRequest.getItemGroupCd());
      dStockDln.setItemPurchaseGroupCd(ratingRequest.getItemPurchaseGroupCd());
      dStockDln.setInventoryProcessNm(ratingRequest.getInventoryProcessNm());
      
      // For type 6, the process state from the request is taken over when present, and state 3
      // also stamps the note with the current time.
      if(ratingRequest.getStockDlnType().intValue() == 6) {
        if(ratingRequest.getInventoryProcessState() != null) {
          // a committed inventory gets the current time as its timestamp
          if(ratingRequest.getInventoryProcessState().intValue() == 3) {
            dStockDln.setStockDlnTs(new java.util.Date());
          }
          dStockDln.setInventoryProcessState(ratingRequest.getInventoryProcessState());
        }          
      }

      if (ratingRequest.getSupplierNo() != null) {
        dStockDln.setSupplierNo(ratingRequest.getSupplierNo());
        SupplierRole sr = getSupplierRole(response, ratingRequest.getSupplierNo());
        if (sr == null) {
          return ratingResult;
        }
        Contact sc = getContact(response, ratingRequest.getSupplierNo());
        // A missing first name gives a leading space before the contact name.
        dStockDln.setSupplierNm(Utils.coalesce(sc.getFirstNm(), "") + " " + sc.getContactNm());
      } else {
        dStockDln.setSupplierNo(null);
        dStockDln.setSupplierNm(null);
        if (track) {
          System.err.println(sdfLog.format(new Date()) + " No SupplierNo");
        }
      }
      dStockDln.setSinkStockNm(ratingRequest.getSinkStockNm());
      if (ratingRequest.getCustomerNo() != null) {
        CustomerRole cr = getCustomerRole(response, ratingRequest.getCustomerNo());
        if (cr == null) {
          return ratingResult;
        }
        Contact co = getContact(response, cr.getCustomerNo());
        // Stock notes always use the customer's contract 1, which getCustomerContract creates as
        // "Standard" if it is missing.
        CustomerContract cc = getCustomerContract(response, cr.getCustomerNo(), new Integer(1));
        dStockDln.setCustomerNo(cr.getCustomerNo());
        dStockDln.setCustomerNm(Utils.coalesce(co.getFirstNm(), "") + " " + co.getContactNm());
        dStockDln.setCustomerContractNo(cc.getCustomerContractNo());
        dStockDln.setCustomerContractNm(cc.getCustomerContractNm());
      }
      dStockDln.setStockDlnComment(ratingRequest.getStockDlnComment());
      dStockDln.setStockDlnUsage(ratingRequest.getStockDlnUsage());

      vr.setDStockDln(dStockDln);
      if (okayable) {
        if (ratingRequest.getLevel() != null) {
          if (ratingRequest.getLevel() == 2) {
            if (dStockDln.getStockDlnId() == null) {
              Vector<Item> items = null;
              // Creating a type 6 note first reads the items that match its item group, purchase
              // group and supplier and passes them to the create agent. If that read fails, items
              // stays null.
              if (dStockDln.getStockDlnType().intValue() == 6) {
                TReadItems trReadItems = new TReadItems();
                trReadItems.setTenantNo(dStockDln.getTenantNo());
                trReadItems.setPosCd(dStockDln.getPosCd());
                trReadItems.setCompanyNo(dStockDln.getCompanyNo());
                trReadItems.setDepartmentNo(dStockDln.getDepartmentNo());
                trReadItems.setItemGroupCd(dStockDln.getItemGroupCd());
                trReadItems.setItemPurchaseGroupCd(dStockDln.getItemPurchaseGroupCd());
                trReadItems.setSupplierNo(dStockDln.getSupplierNo());
                try {
                  items = (Vector<Item>) response.executeAgent(trReadItems);
                } catch (TransactException e2) {
                  e2.printStackTrace();
                }
              }

              TCreateDStockNote tB = new TCreateDStockNote();
              tB.setJsSession(session);
              tB.setItems(items);
              tB.setVRDStockDln(vr);
              try {
                Object r = response.executeAgent(tB);
                if (r != null) {
                  vr = (VRDStockDln) r;
                }
                c.commit();
              } catch (TransactException e1) {
                okayable = false;
                e1.printStackTrace();
                try {
                  c.rollback();
                } catch (SQLException e2) {
                }
              }
            } else {
              Vector<Item> items = null;
              // An update passes the matching items only while a type 6 note is still in process
              // state 1, with null counting as 1. Later states update without an item list.
              if (Utils.coalesce(dStockDln.getInventoryProcessState(), new Integer(1)).intValue() == 1 
                  && dStockDln.getStockDlnType().intValue() == 6) {
                TReadItems trReadItems = new TReadItems();
                trReadItems.setTenantNo(dStockDln.getTenantNo());
                trReadItems.setPosCd(dStockDln.getPosCd());
                trReadItems.setCompanyNo(dStockDln.getCompanyNo());
                trReadItems.setDepartmentNo(dStockDln.getDepartmentNo());
                trReadItems.setItemGroupCd(dStockDln.getItemGroupCd());
                trReadItems.setItemPurchaseGroupCd(dStockDln.getItemPurchaseGroupCd());
                trReadItems.setSupplierNo(dStockDln.getSupplierNo());
                try {
                  items = (Vector<Item>) response.executeAgent(trReadItems);
                } catch (TransactException e2) {
                  e2.printStackTrace();
                }
              }
              TUpdateDStockNote tB = new TUpdateDStockNote();
              tB.setJsSession(session);
              tB.setItems(items);
              tB.setVRDStockDln(vr);
              try {
                Object r = response.executeAgent(tB);
                if (r != null) {
                  UpdateDStockNoteResult ur= (UpdateDStockNoteResult)r;
                  vr = ur.getVr();
                }
                c.commit();
              } catch (TransactException e1) {
                e1.printStackTrace();
                okayable = false;
                try {
                  c.rollback();
                } catch (SQLException e2) {
                }
              }
            }
            // reload the stored note
            vr = readDStockDln(response, vr.getDStockDln().getStockDlnId());
          }
        }
      }

    }
    ratingResult.setLevel(ratingRequest.getLevel());
    JSStockNote jsStockNote = vr.getJSStockNote();
    
    // A null state is treated as 1000 so that it does not match. Only a type 6 note in state 3 has
    // its note replaced by the ReadInventory result, and a failure there makes the result not
    // okayable.
    if(Utils.coalesce(dStockDln.getInventoryProcessState(), new Integer(1000)).intValue() == 3 && 
        dStockDln.getStockDlnType().intValue() == 6) {
      ReadInventory ri = new ReadInventory(); 
      ri.setJsStockNote(jsStockNote);
      ri.setTenantNo(posRatingEngine.getTenantNo());
      ri.setPosCd(posRatingEngine.getPosCd());
      ri.setCompanyNo(posRatingEngine.getCompanyNo());
      ri.setDepartmentNo(posRatingEngine.getDepartmentNo());
      ri.setStockDlnId(vr.getDStockDln().getStockDlnId());
      try {
        jsStockNote = (JSStockNote) response.executeAgent(ri);
      } catch (TransactException e1) {
        e1.printStackTrace();
        okayable=false;
      }
    }
    ratingResult.setOkayable(okayable);
    jsStockNote.setStockNoteType(0);
    
    // Filter position list
    if (jsStockNote.getStockDlnType().intValue() == 6) {
      // Each position is given the EAN of its cached item. A non-blank filter replaces the count
      // with the number of matching positions.
      int numResults = jsStockNote.getPositions().size();
      
      for(JSStockNotePosition jsStockPos: jsStockNote.getPositions()) {
        Item item = getItem(jsStockPos.getItemCd());
        if (item != null) {
          jsStockPos.setEan(item.getItemEan());
        }
      }
      
      if ((ratingRequest.getPositionFilter() != null) && (!ratingRequest.getPositionFilter().trim().isEmpty())) {
        numResults = jsStockNote.applyPositionFilter(ratingRequest.getPositionFilter());
      }
      Paging resultPaging;
      resultPaging = Paging.getResultPaging(numResults, null);
      // read data
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();
      jsStockNote.setPositionPaging(resultPaging);
      // Positions before the offset are skipped whether or not they match, while after the offset
      // only matching ones are counted and kept. For example, offset 0, page size 2 and positions
      // [A match, B no match, C match, D match] keep A and C and stop at D.
      int cnt = 0;
      List<JSStockNotePosition> pagingPositions = new ArrayList<JSStockNotePosition>();
      if (jsStockNote.getPositions() != null) {
        for (JSStockNotePosition jsStockPos : jsStockNote.getPositions()) {
          if (cnt < offset) {
            cnt++;
            continue;
          }
          if (cnt >= offset + pageSize) {
            break;
          }
          if ((jsStockPos.getMatchesPositionFilter() == null) || (jsStockPos.getMatchesPositionFilter())) {
            cnt++;
            pagingPositions.add(jsStockPos);
          }
        }
      }
      jsStockNote.setPositions(pagingPositions);
    }

    if (this.departmentCurrency != null) {
    	jsStockNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
    	jsStockNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
    	jsStockNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
    }    
    jsStockNote.convertAllDoubleToString();

    ratingResult.setStockDln(jsStockNote);
    return ratingResult;
  }

   /**
    * The labelled do-while(false) block serves only for early exits with break, each landing on
    * the final dump and return. Tracing is on.
    */
   public JSStockDlnPositionRatingResult getStockDlnPositionRatingResult(Session session, IResponder response, Connection c, JSStockDlnPositionRatingRequest ratingRequest)
         throws Exception {
      boolean track = true;
      JSStockDlnPositionRatingResult ratingResult = new JSStockDlnPositionRatingResult();

      if (track) {
         System.err.println(sdfLog.format(new Date()) + " Rating Request");
         AuditLog.dumpBean(ratingRequest);
      }
      int level = Utils.coalesce(ratingRequest.getLevel(), 0);

      boolean storeInv = false;
      tryAgain: do {
         if (level == -1) {
            if (track) System.err.println(sdfLog.format(new Date()) + " (1/3): Level -1: Delete Position");
            // A delete needs both ids. With either one missing, a level -1 request falls through
            // to normal rating.
            if ((ratingRequest.getStockDlnId() != null) && (ratingRequest.getStockDlnPositionId() != null)) {
               TDeleteDStockNotePosition td = new TDeleteDStockNotePosition();
               td.setTenantNo(this.posRatingEngine.getTenantNo());
               td.setPosCd(this.posRatingEngine.getPosCd());
               td.setCompanyNo(this.posRatingEngine.getCompanyNo());
               td.setStockDlnId(ratingRequest.getStockDlnId());
               td.setStockDlnPositionId(ratingRequest.getStockDlnPositionId());
               td.setJsSession(session);
               try {
                  if (track) {
                     System.err.println(sdfLog.format(new Date()) + " (2/3): Level -1: Delete Position");
                     AuditLog.dumpBean(td);
                  }
                  response.executeAgent(td);
                  if (track) System.err.println(sdfLog.format(new Date()) + " (3/3) Level -1: Delete Position");

                  c.commit();
               } catch (TransactException e1) {
                  e1.printStackTrace();
                  try {
                     c.rollback();
                  } catch (SQLException sex) {
                  }
               }
               ratingResult.setLevel(-1);
               break tryAgain;
            }
         }

         if (track) System.err.println(sdfLog.format(new Date()) + " (1/x): Level " + level + ": Read DStockDlnoice");
         VRDStockDln vrdsi = this.readDStockDln(response, ratingRequest.getStockDlnId());
         // No note: the result comes back without a position.
         if (vrdsi == null) {
            if (track) System.err.println(sdfLog.format(new Date()) + " (1/x): Level " + level + ": No Stock Invoice");
            break tryAgain;
         }

         String itemCd = ratingRequest.getItemCd();
         if (track) System.err.println(sdfLog.format(new Date()) + " (5/x): Level " + level + ": itemCd is " + itemCd);

         Integer stockDlnPositionId = ratingRequest.getStockDlnPositionId();
         if (track) System.err.println(sdfLog.format(new Date()) + " (6/x): Level " + level + ": salesInvPosition is " + stockDlnPositionId);
         if (stockDlnPositionId != null) {
            DStockDlnPosition sip = vrdsi.getDStockDlnPosition(stockDlnPositionId);
            if (sip == null) {
               if (track) System.err.println(sdfLog.format(new Date()) + " (7/x): Level " + level + ": Position not found");
               break tryAgain;
            }
            itemCd = sip.getItemCd();
            if (track) System.err.println(sdfLog.format(new Date()) + " (8/x): Level " + level + ": SIP itemCd is " + itemCd);

            if (level == 2) {
               if (track) System.err.println(sdfLog.format(new Date()) + " (9/x): Level " + level + ": level2/Edit");

               if (sip.getAmount() == null) sip.setAmount(0.0);

               ratingRequest.setNetPrice(sip.getPositionNetPrice());
               ratingRequest.setAmount(sip.getAmount());
               ratingRequest.setInventoryProcessAmount(sip.getInventoryProcessAmount());
               ratingRequest.setStockRevisionTypeNo(sip.getStockRevisionTypeNo());
               ratingRequest.setStockRevisionTypeNm(sip.getStockRevisionTypeNm());
               // Stored amounts are unsigned with a direction, and the request gets a signed
               // amount. For types other than 1 and 4, direction 2 shows as negative (a null
               // direction becomes 1); for types 1 and 4, direction 1 shows as negative (a null
               // direction becomes 2). For example, a type 2 position with amount 5 and direction
               // 2 shows -5.
               if ((vrdsi.getDStockDln().getStockDlnType().intValue() != 1)
                     && (vrdsi.getDStockDln().getStockDlnType().intValue() != 4)) {
                  if (sip.getDirectionType() == null) sip.setDirectionType(1);
                  if (sip.getDirectionType().intValue() == 2) {
                     ratingRequest.setAmount(DoubleUtils.multiply(-1.0, sip.getAmount(), 100L));
                  }
               } else {
                  if (sip.getDirectionType() == null) sip.setDirectionType(2);
                  if (sip.getDirectionType().intValue() == 1) {
                     ratingRequest.setAmount(DoubleUtils.multiply(-1.0, sip.getAmount(), 100L));
                  }
               }
            }
         }

         // A missing net price defaults to the item's last purchase price. It stays null when
         // there is none or the read fails.
         if (ratingRequest.getNetPrice() == null) {
            TGetLastItemPurchasePrice getItemPrice = new TGetLastItemPurchasePrice();
            getItemPrice.setTenantNo(this.posRatingEngine.getTenantNo());
            getItemPrice.setCompanyNo(this.posRatingEngine.getCompanyNo());
            getItemPrice.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
            getItemPrice.setItemCd(itemCd);
            Double ur = null;
            try {
               Object r = response.executeAgent(getItemPrice);
               if (r != null) ur = (Double) r;
            } catch (TransactException e1) {
               e1.printStackTrace();
            }
            ratingRequest.setNetPrice(ur);
         }

         DStockDlnPosition sip = null;
         if (stockDlnPositionId == null) {
            sip = new DStockDlnPosition();
            sip.setTenantNo(vrdsi.getDStockDln().getTenantNo());
            sip.setPosCd(vrdsi.getDStockDln().getPosCd());
            sip.setStockDlnId(vrdsi.getDStockDln().getStockDlnId());
            sip.setCompanyNo(vrdsi.getDStockDln().getCompanyNo());
            sip.setDepartmentNo(vrdsi.getDStockDln().getDepartmentNo());

            if (itemCd != null) {
               RItem rItem = this.rItems.get(itemCd);
               sip.setItemCd(rItem.getItem().getItemCd());
               sip.setItemNm(rItem.getItem().getItemNm());
               sip.setUnitCd(rItem.getItem().getUnitCd());
               sip.setStockable(rItem.getItem().getStockable());
            }
         } else {
            sip = vrdsi.getDStockDlnPosition(stockDlnPositionId);
         }

         if (track) System.err.println(sdfLog.format(new Date()) + " (12/x): Level " + level + ": Amount " + ratingRequest.getAmount());
         if (ratingRequest.getAmount() == null) {
            ratingRequest.setAmount(new Double(0));
         }
         sip.setInventoryProcessAmount(ratingRequest.getInventoryProcessAmount());
         sip.setStockRevisionTypeNo(ratingRequest.getStockRevisionTypeNo());
         sip.setStockRevisionTypeNm(ratingRequest.getStockRevisionTypeNm());
         // a negative amount is stored as a positive amount with the opposite direction
         if ((vrdsi.getDStockDln().getStockDlnType().intValue() != 1)
               && (vrdsi.getDStockDln().getStockDlnType().intValue() != 4)) {
            // Types 1 and 4 invert the mapping used for the others. Type 3 with -4 stores 4 with
            // direction 2, while type 1 with -4 stores 4 with direction 1, and type 1 with 4
            // stores direction 2.
            if (ratingRequest.getAmount() < 0) {
               sip.setAmount(DoubleUtils.multiply(-1.0, ratingRequest.getAmount(), 100L));
               sip.setDirectionType(2);
            } else {
               sip.setDirectionType(1);
               sip.setAmount(ratingRequest.getAmount());
            }
         } else {
            if (ratingRequest.getAmount() < 0) {
               sip.setAmount(DoubleUtils.multiply(-1.0, ratingRequest.getAmount(), 100L));
               sip.setDirectionType(1);
            } else {
               sip.setDirectionType(2);
               sip.setAmount(ratingRequest.getAmount());
            }
         }

         // Types 1, 3 and 4 carry no prices. Type 2 carries the request's net price as a net
         // amount. Types 5 and 6 keep whatever prices the position already had.
         switch (vrdsi.getDStockDln().getStockDlnType())
         {
            case 1:
            case 3:
            case 4:
               sip.setPositionGrossPrice(null);
               sip.setPositionNetPrice(null);
               break;
            case 2:
               sip.setGrossPrice(new Boolean(false));
               sip.setPositionGrossPrice(null);
               sip.setPositionNetPrice(ratingRequest.getNetPrice());
               break;
            default:
               break;
         }

         System.err.println(sdfLog.format(new Date()) + " (13/x): Level " + level + ": Sip: ");

         // Position checks do not fail here, so only level 1 decides whether the position is
         // stored. A failed store is rolled back and leaves stored false.
         ratingResult.setOkayable(new Boolean(true));

         if (level == 1) {
            storeInv = true;
            ratingResult.setStored(new Boolean(false));
         }
         boolean okayable = ratingResult.getOkayable();
         if (okayable && storeInv) {
            TUpdateDStockNote tB = new TUpdateDStockNote();
            tB.setJsSession(session);
            tB.setVRDStockDln(vrdsi);
            tB.setdStockDlnPosition(sip);
            try {
               Object r = response.executeAgent(tB);
               if (r != null) {
                  UpdateDStockNoteResult ur = (UpdateDStockNoteResult) r;
                  vrdsi = ur.getVr();
                  sip = ur.getSip();
               }
               c.commit();
               ratingResult.setStored(new Boolean(true));
            } catch (TransactException e1) {
               e1.printStackTrace();
               try {
                  c.rollback();
               } catch (SQLException sex) {
               }
            }
         }
         JSStockNotePosition js = new JSStockNotePosition();
         js = JSStockNotePosition.stockDlnPositionToJSStockNotePosition(sip);
         js.doubleValuesToString();

         // The stock on hand is looked up for the note's stock and date. A failed read shows 0.
         ratingResult.setCurrentStockAmount(getCurrentStockItemAmount(response, vrdsi.getDStockDln().getStockNo(), js.getItemCd(), vrdsi.getDStockDln().getStockDlnTs()));

         ratingResult.setStockDlnType(vrdsi.getDStockDln().getStockDlnType());
         ratingResult.setStockNotePosition(js);
         ratingResult.setLevel(0);
         if (level == 1) ratingResult.setLevel(1);
      } while (false);

      if (track) {
         System.err.println(sdfLog.format(new Date()) + " RatingResult:");
         AuditLog.dumpBean(ratingResult);
      }
      return ratingResult;
   }

   public Object getEmployeeLookup() {
      Date priceDate = new Date();
      // Lists employees with a contract valid now, without a name filter.
      return this.getEmployeeLookup(priceDate, null);
   }

   /**
    * The name filter is a case-insensitive substring test on the full name, not on the nickname.
    * Entries are sorted by display text and then by id as text, so duplicate display names stay
    * separate.
    */
   public Object getEmployeeLookup(Date date, String nameFilter) {
      List<LookupData> list = new ArrayList<LookupData>();
      TreeMap<Integer, REmployee> employees = this.getEmployees(date, null);
      TreeMap<String, LookupData> sort = new TreeMap<String, LookupData>();
      for (Integer eno : employees.keySet()) {
         boolean add = true;
         REmployee e = employees.get(eno);
         if (nameFilter != null) {
            String n = e.getEmployee().getEmployeeNm().toLowerCase();
            String f = nameFilter.toLowerCase();
            if (n.indexOf(f) < 0) {
               add = false;
            }
         }
         if (add) {
            LookupData ld = new LookupData();
            ld.setId("" + eno);
            ld.setData(e.getEmployee());
            String name = e.getEmployee().getEmployeeNickNm();
            if ((name == null) || name.trim().isEmpty()) {
               name = e.getEmployee().getEmployeeNo() + " " + Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
            }
            ld.setDisplayValue(name);
            String sortKey = ld.getDisplayValue() + "." + ld.getId();
            sort.put(sortKey, ld);
         }
      }
      for (String k : sort.keySet()) {
         list.add(sort.get(k));
      }
      return list;
   }

   /**
    * The employees are keyed by number in a HashMap, so the result has no order. Revenue targets
    * come from the first contract covering the date, and they stay unset if none covers it.
    */
   public Object getDashoardEmployees(Date date) {
      TreeMap<Integer, REmployee> employees = this.getEmployees(date, null);
      HashMap<Integer, JSEmployeeDashboardData> employeeList = new HashMap<Integer, JSEmployeeDashboardData>();

      for (Integer eno : employees.keySet()) {
         REmployee e = employees.get(eno);
         JSEmployeeDashboardData jsed = new JSEmployeeDashboardData();
         jsed.setEmployeeNo(e.getEmployee().getEmployeeNo());
         String name = e.getEmployee().getEmployeeNickNm();
         if ((name == null) || name.trim().isEmpty()) {
            name = e.getEmployee().getEmployeeNm();
         }
         jsed.setEmployeeNm(name);

         for (Date validFrom : e.getEmployeeContracts().keySet()) {
            EmployeeContract ec = (EmployeeContract) e.getEmployeeContracts().get(validFrom);
            if (validFrom.after(date)) break;
            if ((ec.getValidTo() == null) || !ec.getValidTo().before(date)) {
               jsed.setTargetRevenueProduct(ec.getTargetRevenueProduct());
               jsed.setTargetRevenueService(ec.getTargetRevenueService());
               break;
            }
         }
         employeeList.put(jsed.getEmployeeNo(), jsed);
      }
      return employeeList;
   }

   @Override
   public void processTransaction(Serializable o) {
      // Adds nothing to the superclass's handling.
      super.processTransaction(o);
   }

}
