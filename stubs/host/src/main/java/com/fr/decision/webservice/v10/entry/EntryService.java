// Stand-in for the host platform: the platform's directory of entries (folders and mounted templates) and the
// home pages, kept in memory. Entry types make their beans through the creator registered for them; a type
// without creator gives a DirectoryBean for DIRECTORY_TYPE and a plain EntryBean otherwise.
package com.fr.decision.webservice.v10.entry;

import com.fr.decision.authority.data.Authority;
import com.fr.decision.webservice.bean.entry.DirectoryBean;
import com.fr.decision.webservice.bean.entry.EntryBean;
import com.fr.decision.webservice.bean.entry.HomePageBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class EntryService {

    public static final int DIRECTORY_TYPE = 0;

    private static final EntryService INSTANCE = new EntryService();

    private final Map<String, Authority> entries = new LinkedHashMap<String, Authority>();
    private final List<HomePageBean> homePages = new ArrayList<HomePageBean>();
    private final Map<Integer, Function<Authority, ? extends EntryBean>> creators = new ConcurrentHashMap<Integer, Function<Authority, ? extends EntryBean>>();

    public static EntryService getInstance() {
        return INSTANCE;
    }

    public void registerEntryBeanCreator(int entryType, Function<Authority, ? extends EntryBean> creator) {
        creators.put(entryType, creator);
    }

    public synchronized void addEntry(Authority entry) {
        entries.put(entry.getId(), entry);
    }

    public synchronized void removeEntry(String id) {
        entries.remove(id);
    }

    public synchronized void addHomePage(HomePageBean homePage) {
        homePages.add(homePage);
    }

    /**
     * All entries of the directory.
     */
    public synchronized List<EntryBean> getAllEntries(String userId) {
        List<EntryBean> result = new ArrayList<EntryBean>();
        for (Authority entry : entries.values()) {
            result.add(toBean(entry));
        }
        return result;
    }

    public synchronized List<EntryBean> getAllHomePages(String userId) {
        return new ArrayList<EntryBean>(homePages);
    }

    /**
     * The entries of the type, with the directories above them.
     */
    public synchronized List<EntryBean> getEntryTreeByEntryType(String userId, int entryType) {
        Map<String, EntryBean> result = new LinkedHashMap<String, EntryBean>();
        for (Authority entry : entries.values()) {
            if (entry.getExpandType() == entryType) {
                for (Authority a = entry; a != null && !result.containsKey(a.getId()); a = a.getParentId() == null ? null : entries.get(a.getParentId())) {
                    result.put(a.getId(), toBean(a));
                }
            }
        }
        return new ArrayList<EntryBean>(result.values());
    }

    private EntryBean toBean(Authority entry) {
        Function<Authority, ? extends EntryBean> creator = creators.get(entry.getExpandType());
        if (creator != null) {
            return creator.apply(entry);
        }
        return entry.getExpandType() == DIRECTORY_TYPE ? new DirectoryBean(entry) : new EntryBean(entry);
    }
}
