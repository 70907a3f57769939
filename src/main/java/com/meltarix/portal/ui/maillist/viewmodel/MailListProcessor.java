/*
 * Turns folder-and-filter load requests into snapshot lists for a mail-list adapter and keeps the
 * selection, upsell and PCL state that survives between loads. loadMails pushes a request into a
 * one-slot buffered stream, where only the newest pending request is kept. On the IO scheduler,
 * ProcessorInitializingCallable resolves the folder, fetches mail items, converts them, and
 * rebuilds mailIdItemMap. Each finished update is delivered on the main thread through
 * mailListAdapterUpdateProcessor. The selection and upsell methods mutate the same map and fields
 * directly and re-emit a deep-copied snapshot, so every list the adapter receives is independent
 * of later mutations.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import androidx.core.util.Pair;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PclLocation;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.collections4.set.UnmodifiableSet;

import timber.log.Timber;
import javax.inject.Inject;

public class MailListProcessor {

    private final FolderHelperWrapper folderHelper;
    private final ContactBadgeHelper contactBadgeHelper;
    private final FolderProviderClient folderProviderClient;
    private final MailPclMessageProvider mailPclMessageProvider;
    private final PCLActionDelegate pclActionDelegate;
    private final TrustedDialogRepo trustedDialogRepo;
    private final MailListActionProvider mailListActionProvider;
    /**
     * Load requests as (folderId, filters) pairs; this reference is replaced with a fresh
     * processor when the pipeline errors, so other code must reach it only through loadMails.
     */
    private PublishProcessor<Pair<Long, Set<MailFilter>>> processor = PublishProcessor.create();
    private PublishProcessor<MailListAdapterUpdate> mailListAdapterUpdateProcessor = PublishProcessor.create();
    private PublishProcessor<EmptyViewData> emptyViewDataPublishProcessor = PublishProcessor.create();
    private PublishProcessor<Boolean> hasSelectedMailIdsProcessor = PublishProcessor.create();
    private MailListAdapterFolderUpdate currentFolderMetaInfo;
    /**
     * Insertion-ordered map of the items currently shown, keyed by mail id; rebuilt on every load
     * and reassigned rather than cleared, except on a folder change.
     */
    private Map<Long, MailListItem> mailIdItemMap = new LinkedHashMap<>();
    /**
     * Concurrent-backed set, so validateSelection can remove entries while iterating over it.
     */
    private Set<Long> selectedMailIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Mail ids that should be rendered as upsell items, with their config; this outlives
     * individual loads and is cleared only when the folder changes.
     */
    private HashMap<Long, UpsellConfig> shownMailListUpsellItems = new HashMap<>();
    private Disposable mailListProcessorDisposable;
    private final MailListInboxAdItemConverterFactory converterFactory;
    private PCLMessage pclMessage = null;
    private long accountId;
    private int numberOfRealMails;
    private boolean containsAds = false;
    /**
     * Used to increase the display counter of a present pcl only once with the next update.
     */
    private boolean shouldIncreaseCountIfPclPresent = true;
    /**
     * Item limit passed for virtual folders: starts at 50 and grows by 25 per
     * increaseVirtualFolderLimit, e.g. 50 -> 75 -> 100 after two calls; reset to 50 on folder
     * change.
     */
    private int virtualFolderLimit = 50;

    @Inject
    public MailListProcessor(
        FolderHelperWrapper folderHelper,
        ContactBadgeHelper contactBadgeHelper,
        FolderProviderClient folderProviderClient,
        MailPclMessageProvider mailPclMessageProvider,
        MailListInboxAdItemConverterFactory converterFactory,
        TrustedDialogRepo trustedDialogRepo,
        MailListActionProvider mailListActionProvider) {

        this.folderHelper = folderHelper;
        this.contactBadgeHelper = contactBadgeHelper;
        this.folderProviderClient = folderProviderClient;
        this.mailPclMessageProvider = mailPclMessageProvider;
        // The delegate is built here from the provider's parts and is used only to mark a PCL as
        // shown when its display counter is increased.
        pclActionDelegate = new PCLActionDelegate(mailPclMessageProvider.getPclProvider(), mailPclMessageProvider.getMailPclActionExecutor(), new UriBuilderWrapper());
        this.trustedDialogRepo = trustedDialogRepo;
        this.mailListActionProvider = mailListActionProvider;
        // Placeholder folder info with id 0, so the first real load always counts as a folder
        // change unless its id is also 0.
        this.currentFolderMetaInfo = new MailListAdapterFolderUpdate(0, 0, 0);
        this.converterFactory = converterFactory;
        initMailProcessor();
    }

    /**
     * Builds the load pipeline. The one-slot DROP_OLDEST buffer means that if a load is running
     * and two more requests arrive, the older waiting one is dropped and logged. Folder lookup and
     * mail fetching both run on the IO scheduler, because Flowable.fromCallable executes
     * synchronously on subscription.
     */
    private void initMailProcessor() {
        mailListProcessorDisposable = processor
            .onBackpressureBuffer(1, () -> Timber.i("Dropped loading mails"), BackpressureOverflowStrategy.DROP_OLDEST)
            .observeOn(Schedulers.io())
            .doOnNext(
                folderIdWithFiltersPair -> {
                    Timber.d("New Update is incoming for folderId %s", folderIdWithFiltersPair.first);
                    // Compares against currentFolderMetaInfo, which is only replaced later inside
                    // the callable, so this check and the one in getMailListAdapterUpdate both see
                    // the previous folder.
                    if (folderChanged(folderIdWithFiltersPair.first)) {
                        Timber.d("folder changed, clear mailIdItemMap and manage empty state.");
                        mailIdItemMap.clear();
                        shownMailListUpsellItems.clear();
                    }
                })
            .flatMap(folderIdWithFilters -> Flowable.fromCallable(new ProcessorInitializingCallable(generateMailListFolderUpdate(folderIdWithFilters.first), folderIdWithFilters.second)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                mailListAdapterUpdateProcessor::onNext,
                error -> {
                    Timber.e(error, "Something went wrong while processing new update");
                    // The error consumer ends this subscription, so the pipeline is rebuilt with a
                    // new request processor; mailListAdapterUpdateProcessor is not touched, so
                    // existing UI subscribers keep receiving later updates.
                    mailListProcessorDisposable.dispose();
                    processor = PublishProcessor.create();
                    initMailProcessor();
                });
    }

    private boolean folderChanged(Long newFolderId) {
        return (currentFolderMetaInfo.getFolderId() != newFolderId);
    }

    /**
     * Chooses the empty-state content: the filter-specific variant when any filter is set,
     * otherwise the variant for the folder's service type. It is emitted on every completed load,
     * whether or not the list is empty.
     */
    private void manageEmptyStateContent(Long folderId, boolean isFilterActive) {
        int folderType = folderHelper.getFolderServiceType(folderId);
        EmptyViewData emptyViewData = isFilterActive
            ? EmptyViewData.forFolderFilter()
            : EmptyViewData.fromFolderType(folderType);
        emptyViewDataPublishProcessor.onNext(emptyViewData);
    }

    /**
     * Each exposed flow keeps at most one undelivered value and drops the older one, so a slow
     * subscriber only sees the latest state.
     */
    Flowable<MailListAdapterUpdate> getMailListUpdateFlowable() {
        return mailListAdapterUpdateProcessor
            .onBackpressureBuffer(1, () -> Timber.i("Dropped MailListUpdate"), BackpressureOverflowStrategy.DROP_OLDEST);
    }

    Flowable<EmptyViewData> getEmptyViewDataFlowable() {
        return emptyViewDataPublishProcessor
            .onBackpressureBuffer(1, () -> Timber.i("Dropped EmptyViewData"), BackpressureOverflowStrategy.DROP_OLDEST);
    }

    Flowable<Boolean> getHasSelectedMailIdsFlowable() {
        return hasSelectedMailIdsProcessor
            .onBackpressureBuffer(1, () -> Timber.i("Dropped HasSelectedMailIds"), BackpressureOverflowStrategy.DROP_OLDEST);
    }

    /**
     * Returns a read-only wrapper over the live set, so callers see later changes but cannot
     * modify it.
     */
    Set<Long> getSelectedMailIds() {
        return UnmodifiableSet.unmodifiableSet(selectedMailIds);
    }

    int getNumberOfRealMails() {
        return numberOfRealMails;
    }

    /**
     * Returns false and emits nothing when the id was already selected. The id is recorded even if
     * no item with that id is currently in the map.
     */
    boolean addSelectedMailId(long mailId) {
        boolean successfulAdded = selectedMailIds.add(mailId);
        if (successfulAdded) {
            MailListItem mailListItemAffected = mailIdItemMap.get(mailId);
            if (mailListItemAffected != null) {
                mailListItemAffected.setSelected(true);
            }
            hasSelectedMailIdsProcessor.onNext(true);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo, pclMessage, containsAds));
        }
        return successfulAdded;
    }

    /**
     * The upsell registration is always stored, but the map entry is swapped only when the id is
     * already listed; otherwise the swap happens when the next load rebuilds the map.
     */
    void addShownMailListUpsellItem(MailListUpsellItem mailListUpsellItem) {
        shownMailListUpsellItems.put(mailListUpsellItem.getId(), mailListUpsellItem.getUpsellConfig());
        if (mailIdItemMap.get(mailListUpsellItem.getId()) != null) {
            mailIdItemMap.put(mailListUpsellItem.getId(), mailListUpsellItem);
        }
        mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo, pclMessage, containsAds));
    }

    void removeSelectedMailId(long mailId) {
        boolean successfulRemoved = selectedMailIds.remove(mailId);
        if (successfulRemoved) {
            MailListItem mailListItemAffected = mailIdItemMap.get(mailId);
            if (mailListItemAffected != null) {
                mailListItemAffected.setSelected(false);
            }
            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo, pclMessage, containsAds));
        }
    }

    /**
     * Only items whose mail type equals the EMAIL text are selected; ad and upsell items are
     * skipped. This emits even when nothing new was added.
     */
    void selectAllMailIds() {
        for (MailListItem mailListItem : mailIdItemMap.values()) {
            if (mailListItem instanceof MailListMailItem) {
                if (StringUtils.areEqual(((MailListMailItem) mailListItem).getMailType(), MessageType.EMAIL.getText())) {
                    selectedMailIds.add(mailListItem.getId());
                    mailListItem.setSelected(true);
                }
            }
        }

        hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
        mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo, pclMessage, containsAds));
    }

    void clearSelectedMailIds() {
        if (!selectedMailIds.isEmpty()) {
            selectedMailIds.clear();
            for (MailListItem mailListItem : mailIdItemMap.values()) {
                mailListItem.setSelected(false);
            }

            hasSelectedMailIdsProcessor.onNext(false);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo, pclMessage, containsAds));
        }
    }

    /**
     * Only drops the registration; an upsell entry already in mailIdItemMap stays until the next
     * load rebuilds the map from fresh mail items.
     */
    void removeShownMailListUpsellItem(long id) {
        if (shownMailListUpsellItems.containsKey(id)) {
            shownMailListUpsellItems.remove(id);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo, pclMessage, containsAds));
        }
    }

    /**
     * Clones each item, keeping insertion order, so emitted lists are not affected when
     * setSelected later mutates the map's items.
     */
    private List<MailListItem> getMapDeepCopyAsList(Map<Long, MailListItem> old) {
        List<MailListItem> copy = new ArrayList<>();
        for (MailListItem item : old.values()) {
            copy.add(item.clone());
        }
        return copy;
    }

    /**
     * accountId is stored in a field and read later on the IO thread by the callable, rather than
     * travelling with the request.
     */
    void loadMails(long folderId, Set<MailFilter> filters, long accountId) {
        this.accountId = accountId;
        processor.onNext(new Pair<>(folderId, filters));
    }

    /**
     * containsAll is a quick check; only when some selected id is missing from every account's
     * mail ids does it prune the set and emit the new has-selection state.
     */
    private void validateSelection(HashSetValuedHashMap<Long, Long> accountMailIdsMap) {
        if (!accountMailIdsMap.values().containsAll(selectedMailIds)) {
            Timber.d("validateSelection() updates the selected ids with the existing mail ids");

            // update selectedMailIds to reflect the changes made to the DB data
            for (Long id : selectedMailIds) {
                if (!accountMailIdsMap.containsValue(id)) {
                    selectedMailIds.remove(id);
                }
            }

            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
        }
    }

    private MailListAdapterUpdate generateMailListAdapterUpdate(Map<Long, MailListItem> idItemMap, MailListAdapterFolderUpdate folderUpdate, PCLMessage pclMessage, boolean containsAds) {
        return new MailListAdapterUpdate(getMapDeepCopyAsList(idItemMap), folderUpdate, pclMessage, containsAds);
    }

    /**
     * Falls back to the requested id with a fixed type code and zero expire days when the folder
     * is not in the database, so later steps still get a usable folder type.
     */
    private MailListAdapterFolderUpdate generateMailListFolderUpdate(long folderId) {
        MailListAdapterFolderUpdate adapterFolderUpdate;
        MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        if (mailFolder == null) { // folder id not present in db
            adapterFolderUpdate = new MailListAdapterFolderUpdate(folderId, 7, 0);
        } else {
            adapterFolderUpdate = new MailListAdapterFolderUpdate(mailFolder.getId(), mailFolder.getType(), mailFolder.getExpireDays());
        }
        return adapterFolderUpdate;
    }

    public void onPclClosed() {
        pclMessage = null;
    }

    /**
     * Re-arms the one-shot flag so the next completed load counts the present PCL as displayed
     * again.
     */
    public void increasePclDisplayCountNextUpdate() {
        shouldIncreaseCountIfPclPresent = true;
    }

    public void increaseVirtualFolderLimit() {
        virtualFolderLimit += 25;
    }

    public void resetVirtualFolderLimit() {
        virtualFolderLimit = 50;
    }

    /**
     * Work for one load request: fetch items for the folder type, rebuild the shared map,
     * reconcile selection, update folder info, empty state and PCL state, then return the
     * snapshot. It runs on the IO scheduler and writes outer fields directly.
     */
    private class ProcessorInitializingCallable implements Callable<MailListAdapterUpdate> {

        private MailListAdapterFolderUpdate folderUpdate;
        private Set<MailFilter> filters;


        private ProcessorInitializingCallable(
            MailListAdapterFolderUpdate folderUpdate,
            Set<MailFilter> filters) {

            this.folderUpdate = folderUpdate;
            this.filters = filters;
        }

        @Override
        public MailListAdapterUpdate call() {
            final int folderType = folderUpdate.getFolderType();

            final int folderDisplayLimit = getFolderDisplayLimit(folderType);

            Timber.d("FolderType: %s", folderType);
            // The mail-list getter is chosen by folder type, and the display limit is 0 for
            // non-virtual folders.
            return getMailListAdapterUpdate(mailListActionProvider.provideMailListGetter(folderType)
                .getMailListMailItems(accountId, folderUpdate, MailProvider.getMailListProjection(), filters, folderDisplayLimit));
        }

        /**
         * Builds the new map in source order. Example: for three items where two have the EMAIL
         * type and one does not, realMailsCount becomes 2 and containsAds becomes true.
         */
        private MailListAdapterUpdate getMailListAdapterUpdate(List<MailListMailItem> mailListItems) {
            LinkedHashMap<Long, MailListItem> newIdItemMap = new LinkedHashMap<>();
            HashSetValuedHashMap<Long, Long> accountMailIdsMap = new HashSetValuedHashMap<>();

            containsAds = false;
            int realMailsCount = 0;

            for (MailListMailItem mailItem : mailListItems) {

                // Restores the selected flag only for items already listed before this load; items
                // new to the list keep whatever flag conversion gave them.
                if (mailIdItemMap.get(mailItem.getId()) != null) {
                    mailItem.setSelected(selectedMailIds.contains(mailItem.getId()));
                }

                int displayNameColor = getContactColor(mailItem);
                mailItem.setTrustedConfiguration(trustedDialogRepo.createTrustedConfiguration(mailItem));

                // A registered upsell id replaces the converted mail item, but it keeps its
                // account mapping so the selection check still treats the id as existing.
                if (shownMailListUpsellItems.containsKey(mailItem.getId())) {
                    UpsellConfig upsell = shownMailListUpsellItems.get(mailItem.getId());

                    MailListUpsellItem upsellItem = new MailListUpsellItem(
                        mailItem.getAccountId(),
                        mailItem.getFolderId(),
                        mailItem.getMailType(),
                        mailItem.getId(),
                        upsell);

                    accountMailIdsMap.put(mailItem.getAccountId(), upsellItem.getId());
                    newIdItemMap.put(mailItem.getId(), upsellItem);
                } else {
                    MailListItem mailListAdapterItem = converterFactory.getConverter().convert(mailItem, displayNameColor);

                    // Items the converter returns null for are left out of the map and the id set,
                    // yet they still count toward realMailsCount or containsAds below.
                    if (mailListAdapterItem != null) {
                        accountMailIdsMap.put(mailItem.getAccountId(), mailItem.getId());
                        newIdItemMap.put(mailItem.getId(), mailListAdapterItem);
                    }
                }

                if (MessageType.EMAIL.getText().equalsIgnoreCase(mailItem.getMailType())) {
                    realMailsCount += 1;
                } else {
                    containsAds = true;
                }
            }

            Timber.d("Calculated adapter update: old number of items: %s; new number of items: %s", mailIdItemMap.size(), newIdItemMap.size());
            // The new map is installed before selection validation and snapshot generation, so
            // selection methods called afterwards act on the new items.
            mailIdItemMap = newIdItemMap;
            numberOfRealMails = realMailsCount;

            validateSelection(accountMailIdsMap);

            // Must run before currentFolderMetaInfo is replaced, otherwise the change would never
            // be detected.
            boolean isNewFolder = folderChanged(folderUpdate.getFolderId());
            if (isNewFolder) {
                currentFolderMetaInfo = folderUpdate;
                virtualFolderLimit = 50;
            }

            manageEmptyStateContent(folderUpdate.getFolderId(), !filters.isEmpty());

            updatePclState(isNewFolder);
            // Cleared after every processed update, so the one-shot request from
            // increasePclDisplayCountNextUpdate, or the initial true, applies to exactly one load.
            shouldIncreaseCountIfPclPresent = false;
            return generateMailListAdapterUpdate(newIdItemMap, folderUpdate, pclMessage, containsAds);
        }

        private int getFolderDisplayLimit(int folderType) {
            return isVirtualFolder(folderType) ? virtualFolderLimit : 0;
        }

        private int getContactColor(MailListMailItem mailListMailItem) {
            String addressRelevantForColor;
            if (MailListItemTypeHelper.isInboxAd(mailListMailItem)) {
                addressRelevantForColor = mailListMailItem.getSender();
            } else if (isRecipientImportant(folderUpdate.getFolderType())) {
                addressRelevantForColor = mailListMailItem.getTo();
            } else {
                addressRelevantForColor = mailListMailItem.getFrom();
            }
            return contactBadgeHelper.generateContactColor(addressRelevantForColor);
        }

        /**
         * Keeps the PCL already shown unless the database now holds the same id, or the folder
         * changed, the counter is still 0, or an increase was requested. Example: shown A with
         * counter 3, database has B, same folder, flag false leaves A in place. With a folder
         * change, B replaces A and is counted. The second check re-reads the possibly replaced
         * pclMessage, so a null database result leaves nothing to count.
         */
        private void updatePclState(boolean newFolder) {
            PCLMessage newPcl = getPclMessageOrNull(folderUpdate.getFolderType());

            if (!shouldIgnoreDBPclMessage(newPcl) || isValidStateForDisplayCounterIncrement(newFolder)) {
                pclMessage = newPcl;
            }

            if (isValidStateForDisplayCounterIncrement(newFolder)) {
                pclActionDelegate.setShown(pclMessage);
                pclMessage.setDisplayCounter(pclMessage.getDisplayCounter() + 1);
            }
        }

        /**
         * The PCL in DB is ignored in case it is not the same id as the one currently shown.
         *
         * @return true if we should ignore the PCL that is currently in the DB
         */
        private boolean shouldIgnoreDBPclMessage(PCLMessage newPcl) {
            return pclMessage != null
                && (newPcl == null || !pclMessage.getId().equals(newPcl.getId()));
        }

        /**
         * Increase the counter if the folder changed, the pcl was not displayed yet or an increase was requested.
         *
         * @return true if the displayCounter should be increased
         */
        private boolean isValidStateForDisplayCounterIncrement(boolean newFolder) {
            return pclMessage != null
                && (
                newFolder
                    || pclMessage.getDisplayCounter() == 0
                    || shouldIncreaseCountIfPclPresent
            );
        }

        /**
         * Returns null for folder types where PCLs are not allowed, without querying the database.
         */
        private PCLMessage getPclMessageOrNull(int folderType) {
            PCLMessage pclMessage = null;
            if (FolderHelper.isPclAllowedInFolder(folderType)) {
                Optional<PCLMessage> pclFromDatabase = mailPclMessageProvider.loadPclFromLocalDatabase(accountId, PclLocation.MAIL_LIST);
                if (pclFromDatabase.isPresent()) {
                    pclMessage = pclFromDatabase.getValue();
                }
            }
            return pclMessage;
        }

        /**
         * Drafts and sent mail colour the badge by recipient; other folders use the sender
         * address.
         */
        private boolean isRecipientImportant(int folderType) {
            return folderType == FolderTypes.FOLDER_TYPE_DRAFTS || folderType == FolderTypes.FOLDER_TYPE_SENT;
        }

        /**
         * These three folder types receive virtualFolderLimit as their display limit; all other
         * types receive 0.
         */
        private boolean isVirtualFolder(int folderType) {
            return folderType == FolderTypes.FOLDER_TYPE_FAVORITES || folderType == FolderTypes.FOLDER_TYPE_NEWSLETTER || folderType == FolderTypes.FOLDER_TYPE_GENERAL;
        }
    }
}
