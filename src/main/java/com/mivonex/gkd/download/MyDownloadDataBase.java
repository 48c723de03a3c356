/*
 * Room database for download records, kept as one process-wide instance in the file
 * gkd_my_download.db. getInstance goes through the companion to InstanceHolder, whose static
 * initializer builds the database the first time the holder class is touched. Because of this, the
 * JVM's class-initialization lock makes sure the database is built only once, even when several
 * threads call getInstance at the same time. The builder is given the migration from schema
 * version 1 to 2.
 */
package com.mivonex.gkd.download;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quatanix.basic.AppContext;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class MyDownloadDataBase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Because the new column is NOT NULL, it needs a default. The DEFAULT 1 clause fills
            // that value into every row carried over from version 1.
            database.execSQL("ALTER TABLE gkd_download_post ADD COLUMN isAddDownloadManager INTEGER NOT NULL DEFAULT 1");
        }
    };

    public abstract DownloadPostDao getDownloadPostDao();

    public static final MyDownloadDataBase getInstance() {
        return Companion.getInstance();
    }

    public static final Migration getMigration1To2() {
        return MIGRATION_1_2;
    }

    public static final class Companion {
        private Companion() {
        }

        public final MyDownloadDataBase getInstance() {
            return MyDownloadDataBase.InstanceHolder.INSTANCE.getInstance();
        }

        public final Migration getMIGRATION_1_2() {
            return MyDownloadDataBase.getMigration1To2();
        }

        // Constructor form used when the companion is created from the outer class.
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    // Lazily builds the single database instance on first access.
    private static final class InstanceHolder {
        public static final MyDownloadDataBase.InstanceHolder INSTANCE;
        private static final MyDownloadDataBase instance;

        static {
            INSTANCE = new InstanceHolder();
            RoomDatabase.Builder builder = Room.databaseBuilder(AppContext.getContext(), MyDownloadDataBase.class, "gkd_my_download.db");
            // Without this migration, Room has no path from version 1 to 2, and opening an
            // existing version 1 file fails.
            builder.addMigrations(MyDownloadDataBase.Companion.getMIGRATION_1_2());
            RoomDatabase database = builder.build();
            instance = (MyDownloadDataBase) database;
        }

        public final MyDownloadDataBase getInstance() {
            return instance;
        }
    }
}
