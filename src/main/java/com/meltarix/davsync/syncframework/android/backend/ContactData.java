/*
 * Loads the data rows of one raw contact on first use, turns each supported row into an entity
 * through the EntityFactory, and keeps both entity and row under the entity's id. From these maps
 * it answers two questions. An entity is new or changed when its row's stored SyncedDataHash is
 * missing or differs from a hash of the row's current values. An entity is deleted when its hash
 * id is listed in SYNCED_IDS but no current entity has it. It also builds the operations that
 * write, remove or acknowledge data. The maps are kept for the object's whole life, so provider
 * changes made after the first load aren't seen.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.contacts.data.EntityFactory;
import com.meltarix.davsync.syncframework.android.contacts.data.SyncedDataHash;
import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.android.propertystate.StringPropertyState;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicTable;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperationsBatch;
import com.meltarix.davsync.syncframework.exceptions.UnsupportedContentException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import timber.log.Timber;

/**
 * The synced data rows of a raw contact as entities. The raw contact's sync column SYNC3 holds the hash ids of the
 * entities at the last sync, each data row the {@link SyncedDataHash} of its values at the last sync; together they
 * tell which entities changed on the device and which were removed.
 */
public final class ContactData implements Iterable<Id<?>>
{
    /**
     * The raw contact column that holds the ids of the entities at the last sync.
     */
    public static final String SYNCED_IDS = ContactsContract.RawContacts.SYNC3;

    /**
     * Data rows are read and written with the sync adapter flag, like the raw contact URIs in this
     * package.
     */
    private static final android.net.Uri DATA_URI = ContactsContract.Data.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

    private final ContentProviderClient client;
    private final Row rawContactRow;
    private final EntityFactory entityFactory;
    /**
     * Both maps stay null until entities() runs. It fills them together in the provider's row
     * order, so every key of one is also a key of the other.
     */
    private Map<Id<?>, Entity<?>> entities;
    private Map<Id<?>, Row> rows;


    public ContactData(ContentProviderClient client, Row rawContactRow, EntityFactory entityFactory)
    {
        this.client = client;
        this.rawContactRow = rawContactRow;
        this.entityFactory = entityFactory;
    }


    private Map<Id<?>, Entity<?>> entities()
    {
        if (entities == null)
        {
            entities = new LinkedHashMap<>();
            rows = new LinkedHashMap<>();
            // a raw contact that hasn't been inserted yet has no data rows
            if (rawContactRow.hasValues())
            {
                // Selects the data rows by the raw contact's _ID, which the values of an existing
                // row hold.
                Iterable<Row> dataRows = new BasicTable(client, DATA_URI, null).query(ContactsContract.Data.RAW_CONTACT_ID + " = ?",
                        new String[] { rawContactRow.values().getAsString(ContactsContract.RawContacts._ID) }, null);
                for (Row row : dataRows)
                {
                    try
                    {
                        // If two rows map to the same entity id, only the last one is kept in both
                        // maps.
                        Entity<?> entity = entityFactory.entity(row);
                        entities.put(entity.id(), entity);
                        rows.put(entity.id(), row);
                    }
                    catch (UnsupportedContentException e)
                    {
                        // data of kinds that aren't synced stays on the device
                        Timber.v(e.getMessage());
                    }
                }
            }
        }
        return entities;
    }


    public boolean contains(Id<?> id)
    {
        return entities().containsKey(id);
    }


    @SuppressWarnings("unchecked")
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        Entity<?> entity = entities().get(id);
        if (entity == null)
        {
            throw new NoSuchElementException(String.format("No entity with id %s", id));
        }
        return (Entity<V>) entity;
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        // Returns a snapshot of the ids, so calling remove on the iterator leaves the cached map
        // untouched.
        return new ArrayList<>(entities().keySet()).iterator();
    }


    /**
     * The ids of the entities whose data row was added or changed on the device since the last sync.
     */
    public Iterator<Id<?>> modifiedIds()
    {
        List<Id<?>> result = new ArrayList<>();
        for (Id<?> id : entities().keySet())
        {
            // A row without a stored hash also counts as modified, for example one added on the
            // device and never acknowledged.
            if (!isSynced(rows.get(id)))
            {
                result.add(id);
            }
        }
        return result.iterator();
    }


    /**
     * The hash ids of the entities that were synced and have been removed on the device since.
     */
    public Iterator<HashId> deletedHashIds()
    {
        // A new raw contact, or one never acknowledged or reset, has no SYNCED_IDS, so nothing
        // counts as deleted.
        String syncedIds = rawContactRow.hasValues() ? rawContactRow.values().getAsString(SYNCED_IDS) : null;
        List<HashId> result = new ArrayList<>();
        if (syncedIds == null || syncedIds.isEmpty())
        {
            return result.iterator();
        }
        Set<String> current = new HashSet<>();
        // Entities are compared by the string form of their hash ids. For example, if SYNCED_IDS
        // lists a, b and c and the current entities have a and c, only b is returned.
        for (Id<?> id : entities().keySet())
        {
            current.add(id.hashId().toString());
        }
        // Each parsed element is cast to HashId, so the stored list must hold hash ids only.
        for (Object hashId : new StringPropertyState(syncedIds))
        {
            if (!current.contains(hashId.toString()))
            {
                result.add((HashId) hashId);
            }
        }
        return result.iterator();
    }


    /**
     * The operations that mark the current data as synced: each changed data row gets its new hash, the raw contact the
     * current ids and a cleared dirty flag.
     */
    public OperationsBatch acknowledgeOperations()
    {
        List<Operation> operations = new ArrayList<>();
        // A row that already matches its hash gets no write, so an unchanged contact produces only
        // the raw contact update.
        for (Row row : new ArrayList<>(rowsById().values()))
        {
            if (!isSynced(row))
            {
                ContentValues hash = new ContentValues();
                // The hash is computed from the row's current values, the same way isSynced
                // recomputes it for comparison.
                hash.put(SyncedDataHash.COLUMN, new SyncedDataHash(row.values()).toString());
                operations.add(row.withValues(hash));
            }
        }
        ContentValues rawContact = new ContentValues();
        // Clearing DIRTY marks the raw contact as unchanged. SYNCED_IDS receives every current id,
        // which deletedHashIds later compares against.
        rawContact.put(ContactsContract.RawContacts.DIRTY, 0);
        rawContact.put(SYNCED_IDS, new IdCollectionPropertyState(new ArrayList<>(entities().keySet())).toString());
        operations.add(rawContactRow.withValues(rawContact));
        return new SimpleOperationsBatch(operations.toArray(new Operation[0]));
    }


    /**
     * An operation that writes the given entity: into its data row if there is one, into a new data row of the given raw
     * contact row otherwise.
     */
    public <T> Operation putOperation(Entity<T> entity, Row rawContact)
    {
        // Looked up by entity id: an entity whose id already has a row updates that row, and any
        // other entity gets a new row under rawContact.
        Row row = rowsById().get(entity.id());
        return row == null ? entityFactory.rowCreateOperation(entity, rawContact) : entityFactory.rowUpdateOperation(entity, row);
    }


    /**
     * An operation that removes the data row of the given entity, {@code null} if there is none.
     */
    public Operation deleteOperation(Id<?> id)
    {
        Row row = rowsById().get(id);
        // Returns null when the entity has no data row on the device, so callers can skip it.
        return row == null ? null : row.delete();
    }


    private Map<Id<?>, Row> rowsById()
    {
        // Called only so the first use loads rows; rows is null before entities() has run.
        entities();
        return rows;
    }


    private static boolean isSynced(Row row)
    {
        // Synced only when a stored hash exists and equals the hash recomputed from the row's
        // current values.
        String synced = row.values().getAsString(SyncedDataHash.COLUMN);
        return synced != null && synced.equals(new SyncedDataHash(row.values()).toString());
    }
}
