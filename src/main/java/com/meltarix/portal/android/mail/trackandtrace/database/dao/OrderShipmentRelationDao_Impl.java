/*
 * Reads and writes rows of the OrderShipment table, each row pairing an order id with a shipment
 * id. The constructor builds three statement adapters, for insert, delete and update, that bind an
 * entity's two ids as string parameters and bind SQL NULL for a null id. Each write method runs
 * its adapter inside a database transaction that is marked successful only after the adapter
 * returns, so an exception rolls back the whole batch. getAllRelations reads every row back into
 * entities.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderShipmentEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "WeakerAccess"})
public final class OrderShipmentRelationDao_Impl extends OrderShipmentRelationDao {

    // Shared by all adapters and methods; every transaction begins and ends on this database.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<OrderShipmentEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<OrderShipmentEntity> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<OrderShipmentEntity> updateAdapter;

    public OrderShipmentRelationDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<OrderShipmentEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, OrderShipmentEntity entity) {
                if (entity.getOrderId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getOrderId());
                }
                if (entity.getShipmentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getShipmentId());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes a row that would break a constraint get skipped instead of
                // throwing, so the rest of a batch still goes in.
                return "INSERT OR IGNORE INTO `OrderShipment` (`order_id`,`shipment_id`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<OrderShipmentEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, OrderShipmentEntity entity) {
                if (entity.getOrderId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getOrderId());
                }
                if (entity.getShipmentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getShipmentId());
                }
            }

            @Override
            public String createQuery() {
                // Both ids must match, so one delete removes only the row for that exact pair; a
                // pair with no row changes nothing.
                return "DELETE FROM `OrderShipment` WHERE `order_id` = ? AND `shipment_id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<OrderShipmentEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, OrderShipmentEntity entity) {
                if (entity.getOrderId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getOrderId());
                }
                if (entity.getShipmentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getShipmentId());
                }
                if (entity.getOrderId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOrderId());
                }
                if (entity.getShipmentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getShipmentId());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw, so the calling method never reaches
                // setTransactionSuccessful and the whole batch rolls back.
                return "UPDATE OR ABORT `OrderShipment` SET `order_id` = ?,`shipment_id` = ? WHERE `order_id` = ? AND `shipment_id` = ?";
            }
        };
    }

    @Override
    public long insert(final OrderShipmentEntity assignTuple) {
        // Stops this blocking call from running inside a suspending Room transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        long insert;
        try {
            insert = this.insertionAdapter.insertAndReturnId(assignTuple);
            this.db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always closes; if the success mark was not set,
            // endTransaction rolls back.
            this.db.endTransaction();
        }
        return insert;
    }

    @Override
    public List<Long> insert(final List<? extends OrderShipmentEntity> assignTuples) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        List<Long> insert;
        try {
            // Returns one id per input entity, in the same order as the input list.
            insert = this.insertionAdapter.insertAndReturnIdsList(assignTuples);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return insert;
    }

    @Override
    public void delete(final List<? extends OrderShipmentEntity> assignTuples) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Runs the DELETE once per entity; an empty list changes nothing but still opens and
            // commits a transaction.
            this.deletionAdapter.handleMultiple(assignTuples);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final List<? extends OrderShipmentEntity> assignTuples) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(assignTuples);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(final List<? extends OrderShipmentEntity> assignTuples) {
        this.db.beginTransaction();
        try {
            // Whatever writes the parent's logic makes run inside this single transaction, so they
            // commit or roll back together.
            super.insertOrUpdate(assignTuples);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<OrderShipmentEntity> getAllRelations() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM OrderShipment", 0);
        this.db.assertNotSuspendingTransaction();
        // Runs the query directly, without copying the cursor and with no cancellation signal.
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try {
            // Throws if the result lacks the column rather than reading a wrong index.
            final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order_id");
            final int shipmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shipment_id");
            // Sized to the row count; an empty table yields an empty list, not null.
            final List<OrderShipmentEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String orderId;
                // getString returns null for a NULL column, so a built entity can carry null ids.
                orderId = cursor.getString(orderIdIndex);
                final String shipmentId;
                shipmentId = cursor.getString(shipmentIdIndex);
                final OrderShipmentEntity item = new OrderShipmentEntity(orderId, shipmentId);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            // Returns the query object to Room's shared pool, so it must not be used after this
            // point.
            statement.release();
        }
    }
}
