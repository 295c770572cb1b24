package de.mibetix.pos.rating;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.transactions.ReadVRDPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRDSalesInv;
import de.mibetix.pos.db.transactions.ReadVRDStockDln;
import de.mibetix.pos.db.transactions.ReadVRPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRStockDln;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.mibetix.pos.beans.JSEntry;
import net.mibetix.pos.beans.JSItemEntries;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.pos.beans.VRPurchaseInv;
import net.mibetix.pos.beans.VRStockDln;

/**
 * Rates against the item-group tree, taxes, employees and item professions held by the base class,
 * and reads single invoice and delivery-note views through a responder.
 */
class PosRater extends AbstractPosRater {


    public PosRater(PosRatingEngine posRatingEngine) {
        super(posRatingEngine);

    }


    /**
     * Same as the three-argument form with filterType 0, so only sellable items and sellable
     * groups are returned.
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
        TreeMap<String, JSEntry> t = sort.get(new Integer(e.getHitPoints()));
        if (t == null) {
            t = new TreeMap<String, JSEntry>();
            sort.put(new Integer(e.getHitPoints()), t);
        }
        // key sorts by entry type, then by name
        t.put(e.getEntryType() + "." + e.getEntryNm() + "." + e.getEntryNm(), e);
    }


    /**
     * With a search term, returns one perfect EAN match or a ranked hit list; without one, returns
     * the path to entryCd plus its children and items. The filter rules are: filterType 1 keeps
     * only stockable items, 2 only non-stockable ones, and any other value only sellable ones.
     * Filter 3 leaves items out entirely. Filters 1, 2 and 3 also keep groups that are not
     * sellable. Price info is added for the current time in both branches.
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
            // Group and item matching use the lower-cased term. The EAN equality check below
            // compares against the trimmed term as given.
            String x = searchTerm.toLowerCase();

            /*
             * first, we check if we've exactly found an item based on item_ean / EAN .. if so, we
             * return with a single-item result
             */
            if (filterType != 3) {
                for (String key : flat.keySet()) {
                    RItemGroup sig = flat.get(key);
                    for (Item item : sig.getItems()) {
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

            for (String key : flat.keySet()) {
                RItemGroup sig = flat.get(key);
                // Groups without an ItemGroup, such as the root node, never match.
                if (sig.getItemGroup() == null || (filterType != 2 && filterType != 1 && filterType != 3 && !Utils.coalesce(sig.getItemGroup().getSellable(), false))) {
                    continue;
                }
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

            // Highest hit points come first. Within one score, entries follow the inner key order.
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
            // An unknown or null entryCd falls back to the root, so browsing never fails on a bad
            // code.
            if (entryCd != null) {
                p = this.flat.get(entryCd);
            }
            if (p == null) {
                p = this.root;
            }
            Vector<RItemGroup> parents = new Vector<RItemGroup>();
            this.getPath(p, parents);

            for (int i = parents.size() - 1; i >= 0; i--) {
                RItemGroup sig = parents.elementAt(i);
                // This entry is only used for the root case, where it is filled but not added.
                // Groups replace it when they pass the filter.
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
                // Children are added in the key order of getChildren.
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
                    // Items sitting directly under the root have no group style and are shown in
                    // grey instead.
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
        this.addItemPriceInfo(result, new Date());
        return result;
    }




    /**
     * Lists all groups, including those with no direct items.
     */
    public LinkedHashMap<String, ItemGroup> getFlatItemGroupList() {
        return this.getFlatItemGroupList(false);
    }


    /**
     * Keys are display paths such as "Hair/Colour", and the order follows the sort paths. A group
     * is dropped only when it has no direct items, even if its subgroups do. Two groups with the
     * same display path end up as one key, and the later one wins.
     */
    public LinkedHashMap<String, ItemGroup> getFlatItemGroupList(boolean removeEmptyFolder) {
        LinkedHashMap<String, ItemGroup> gs = new LinkedHashMap<String, ItemGroup>();
        TreeMap<String, Hashtable<String, Object>> result = new TreeMap<String, Hashtable<String, Object>>();
        this.getItemGroupList(result, this.root);
        for (String key : result.keySet()) {
            Hashtable<String, Object> ht = result.get(key);
            RItemGroup g = (RItemGroup)ht.get("node");
            if (removeEmptyFolder && g.getItems().size() <= 0) {
                System.err.println("removed group from list: " + ht.get("nm"));
                continue;
            }
            gs.put((String)ht.get("nm"), g.getItemGroup());
        }
        return gs;
    }


    /**
     * Walks the tree depth first. Each node that has an ItemGroup gets a sort key built from its
     * sort-name path, using the name when no sort name is set. The group code is appended so that
     * groups with equal paths do not overwrite each other in result.
     */
    public void getItemGroupList(TreeMap<String, Hashtable<String, Object>> result, RItemGroup node) {
        if (node.getItemGroup() != null) {
            Vector<RItemGroup> parents = new Vector<RItemGroup>();
            this.getPath(node, parents);
            String pref = "";
            String sort = "";
            String sep = "";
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
     * Returns null for an unknown item profession.
     */
    private TreeSet<Integer> getProfessions(Integer itemProfessionNo) {
        RSalesItemProfession ssip = this.rSalesItemProfessions.get(itemProfessionNo);
        if (ssip != null) {
            return ssip.getProfessionNos();
        }
        return null;
    }


    /**
     * Each tax code's map is iterated in ascending valid-from order. The first entry that has
     * started by date and has not ended before it is used. Codes with no such entry are left out.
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
     * Unlike getTaxes, this keeps scanning and returns the last covering entry that has already
     * started. It stops at the first covering entry that starts after priceTs. Null means the code
     * is unknown or nothing covers priceTs.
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
     * Contracts are scanned in ascending valid-from order and the scan stops at the first one
     * starting after priceDate. An unknown itemProfessionNo yields null professions, so every
     * employee with a current contract is returned.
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
                        // Only the first current contract that has a profession decides: it either
                        // matches or excludes the employee.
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
     * Collects every profession of the given item professions, and remembers for each profession
     * which item professions asked for it. An empty list, or one whose professions are all empty,
     * disables the profession check, and employees are then returned with a null sales-item
     * profession.
     */
    public TreeMap<Integer, SREmployee> getOperatingEmployees(Date priceDate, Vector<Integer> itemProfessionNos) {
        LinkedHashMap<Integer, TreeSet<Integer>> p_sip = new LinkedHashMap<Integer, TreeSet<Integer>>();
        TreeMap<Integer, SREmployee> employees = new TreeMap<Integer, SREmployee>();

        // all given item-profession's profession-nos (if we provide more item-professions)
        TreeSet<Integer> professions = new TreeSet<Integer>();
        for (Integer itemProfessionNo : itemProfessionNos) {
            TreeSet<Integer> iprofessions = this.getProfessions(itemProfessionNo);
            for (Integer professionNo : iprofessions) {
                TreeSet<Integer> sips = p_sip.get(professionNo);
                if (sips == null) {
                    sips = new TreeSet<Integer>();
                    p_sip.put(professionNo, sips);
                }
                // Both collections are sets, so these checks only avoid redundant adds.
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
                            TreeSet<Integer> sips = p_sip.get(ec.getProfessionNo());
                            // When several item professions share a profession, the
                            // highest-numbered one is used. The set cannot be empty here because
                            // the profession only entered professions together with it.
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
     * Reads the sales-invoice view keyed by this engine's tenant, POS, company, business unit and
     * department. Returns null both when no row is found and when the transaction fails; the
     * failure is only printed.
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
     * Keyed by tenant, POS and company only. Returns null when nothing is found or when the read
     * fails.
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


    /**
     * Same key and null handling as readDPurchaseInv, for the purchase-invoice header view.
     */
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
     * Same key and null handling as the purchase reads, for delivery-note detail rows.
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


    /**
     * Same key and null handling as readDStockDln, for the delivery-note header view.
     */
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

}
