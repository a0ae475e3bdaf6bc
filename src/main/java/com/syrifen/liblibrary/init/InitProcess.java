/*
 * Two-stage startup registry. createInitializers scans the application's meta-data, instantiates
 * each class whose value is the STARTUP marker, and runs each one's dependencies before it.
 * addProcess collects IInitProcess tasks that start later runs in registration order. The
 * singleton's state lasts for the whole process and relies on LibUtils.getContext().
 */
package com.syrifen.liblibrary.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syrifen.liblibrary.init.startup.Initializer;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the Initializers named in the manifest, keeps the tasks they register and runs them.
 */
public class InitProcess {

    /** The meta-data value that marks an Initializer class. */
    public static final String STARTUP = "lib.startup";
    /**
     * Gap in milliseconds between the init pass and the delayInit pass.
     */
    private static final long DELAY_MILLIS = 500;
    private static final InitProcess INSTANCE = new InitProcess();

    private final List<IInitProcess> tasks = new ArrayList<>();
    /**
     * Classes already handled, so a shared dependency is created once and recursion stops on
     * cycles.
     */
    private final Set<Class<?>> created = new HashSet<>();

    public static InitProcess getInstance() {
        return INSTANCE;
    }

    /** Registers a task. */
    public void addProcess(IInitProcess process) {
        // Duplicates by equals are ignored, so registering the same task twice runs it once.
        if (!tasks.contains(process)) {
            tasks.add(process);
        }
    }

    /** Creates every Initializer named in the application's meta-data, dependencies first. */
    public void createInitializers() {
        Context context = LibUtils.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return;
            }
            for (String key : metaData.keySet()) {
                // Only entries whose value is exactly the marker count; the key is the class name
                // loaded with Class.forName.
                if (STARTUP.equals(metaData.getString(key))) {
                    create(context, Class.forName(key));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing class, a missing no-argument constructor or a
            // throwing create, becomes an unchecked IllegalStateException.
            throw new IllegalStateException("init failed", e);
        }
    }

    private void create(Context context, Class<?> cls) throws Exception {
        // The class is marked before its dependencies run, so a cycle A to B to A creates B first,
        // then A, each once.
        if (!created.add(cls)) {
            return;
        }
        Initializer<?> initializer = (Initializer<?>) cls.getDeclaredConstructor().newInstance();
        for (Class<? extends Initializer<?>> dependency : initializer.dependencies()) {
            create(context, dependency);
        }
        initializer.create(context);
    }

    /** Runs init of every task now and their delayInit a moment later on the main thread. */
    public void start() {
        final Context context = LibUtils.getContext();
        // Snapshot, so tasks added during init do not run in this pass and cannot break the
        // iteration; the delayed pass uses the same snapshot.
        final List<IInitProcess> list = new ArrayList<>(tasks);
        for (IInitProcess task : list) {
            task.init(context, this);
        }
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IInitProcess task : list) {
                    task.delayInit(context, InitProcess.this);
                }
            }
        }, DELAY_MILLIS);
    }
}
