/*
 * Connects modules into a message graph: each subclass instance, when built, indexes its public
 * ImportPoint-annotated methods by routine number into an import table and a homeward table.
 * establish keeps one instance per class in a shared registry, runs plan then initialize once, and
 * adds the target to this module's export set for each routine the target imports. ship and
 * shipSync then fan a routine out to every linked module, either through the global TaskQueue or
 * by direct calls, while unload and unloadSync run this module's own import method. deinitialize
 * tears down a module and every module it exports to, and removes it from the registry.
 */
package com.obbedex.bugfly.core;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.CastUtil;
import com.obbedex.bugfly.util.MultithreadHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Dockable {
    /**
     * One instance per concrete class; every access here synchronizes on the map itself.
     */
    private static final Map<Class<? extends Dockable>, Dockable> sDockableMap = new HashMap<>();
    /**
     * Root module used by instanceOf to create and register modules that nobody has established
     * yet; it exports to every module it creates this way.
     */
    private static final Dockable sMetaDock = new Dockable();
    private final Map<Integer, Set<Dockable>> mExportRoutineMap;//模块的出口：routine -> 已连接的模块
    private final Map<Integer, Method> mHomewardDockingMap, mImportDockingMap;//模块的入口Method，按routine编号索引
    private final AtomicBoolean mIsReady = new AtomicBoolean(false);
    /**
     * 0 = not initialized, 1 = plan/initialize running, 2 = initialized, 3 = being torn down by
     * deinitialize.
     */
    private final AtomicInteger mInitialized = new AtomicInteger(0);//初始化状态
    { mExportRoutineMap = new HashMap<>(); }

    public Dockable() {
        mImportDockingMap = new HashMap<>();
        mHomewardDockingMap = new HashMap<>();
        final Method[] methods = getClass().getMethods();
        for (final Method method : methods) {
            final ImportPoint annotation = method.getAnnotation(ImportPoint.class);
            if (null != annotation) {
                final Map<Integer, Method> dockingMap =
                        annotation.homeward() ?
                                mHomewardDockingMap :
                                mImportDockingMap;
                // When two annotated methods claim the same routine in one table, the first seen
                // stays and later ones are only logged; getMethods returns methods in no
                // particular order, so which one wins is not defined.
                final Method prevMethod = dockingMap.get(annotation.routine().no);
                if (null != prevMethod) {
                    log("%d was docked to %s:%s",
                            annotation.routine().no, prevMethod.getDeclaringClass().getSimpleName(), prevMethod.getName());
                }
                else {
                    dockingMap.put(annotation.routine().no, method);
                }
            }
        }
    }

    /**
     * A null dockable means look the class up in the registry and create one with the public
     * no-arg constructor if absent; a given instance replaces any registered one for its class.
     */
    private void establish(Dockable dockable, final Class<? extends Dockable> module) {
        synchronized (this) {
            log("-> %s", module.getSimpleName());
            try {
                synchronized (sDockableMap) {
                    if (null == dockable) {
                        dockable = sDockableMap.get(module);
                        if (null == dockable) {
                            sDockableMap.put(module, dockable = module.getConstructor().newInstance());
                        }
                    } else sDockableMap.put(module, dockable);
                }
                // The compare-and-set lets only one caller run plan and initialize; on failure the
                // state returns to 0 so a later establish can retry, and the error goes on to the
                // outer catch.
                if (dockable.mInitialized.compareAndSet(0, 1)) {
                    try {
                        dockable.plan();
                        dockable.initialize();
                    }
                    catch (Throwable e) {
                        dockable.mInitialized.set(0);
                        throw e;
                    }
                    log("initialized");
                    dockable.mInitialized.set(2);
                }

                // Linking follows the target's import routines: if the target imports routines 3
                // and 7, it joins this module's sets under 3 and 7, and a repeat establish leaves
                // those sets unchanged.
                for (Map.Entry<Integer, Method> entry : dockable.mImportDockingMap.entrySet()) {
                    final int numeralKey = entry.getKey();
                    synchronized (mExportRoutineMap) {
                        Set<Dockable> dockableSet = mExportRoutineMap.get(numeralKey);
                        if (null == dockableSet) mExportRoutineMap.put(numeralKey, dockableSet = new HashSet<>());
                        if (dockableSet.contains(dockable)) {
                            log("routine to %s has been established before", dockable.getClass().getSimpleName());
                        }
                        else dockableSet.add(dockable);
                    }
                }
            }
            catch (Throwable e) {
                // Any failure, including a missing no-arg constructor, is only logged, so callers
                // never get an exception.
                Logger.inner(e);
            }
        }
    }

    /**
     * Returns the registered instance, creating and initializing it through the root module on
     * first use; if creation failed, the second lookup finds nothing.
     */
    public static <T extends Dockable> T instanceOf(final Class<T> clazz) {
        Dockable dockable;
        synchronized (sDockableMap) {
            dockable = sDockableMap.get(clazz);
        }
        if (null == dockable) {
            sMetaDock.establish(clazz);
            synchronized (sDockableMap) {
                dockable = sDockableMap.get(clazz);
            }
        }
        return CastUtil.cast(dockable);
    }

    public boolean deinitialize() {
        // Only an initialized module (state 2) is torn down; moving to 3 first stops cycles in the
        // link graph from recursing forever, since a module already at 3 returns false.
        if (mInitialized.compareAndSet(2, 3)) {
            // Linked modules are copied out and the lock released before recursing, so their
            // teardown never runs while this module's export lock is held.
            final List<Dockable> connected = new ArrayList<>();
            synchronized (mExportRoutineMap) {
                for (Map.Entry<Integer, Set<Dockable>> entry : mExportRoutineMap.entrySet()) {
                    connected.addAll(entry.getValue());
                }
                mExportRoutineMap.clear();
            }
            for (Dockable dock : connected) {
                dock.deinitialize();
            }
            // With its tables cleared this instance no longer answers unloadSync or homeward; it
            // is also dropped from the registry so instanceOf builds a fresh one.
            mImportDockingMap.clear();
            mHomewardDockingMap.clear();
            mInitialized.set(0);
            synchronized (sDockableMap) {
                sDockableMap.remove(getClass());
            }
            return true;
        }
        return false;
    }

    /**
     * 连接两个模块，并登记该模块实例
     *
     * @param dockable 需要连接的模块实例
     */
    public void establish(final Dockable dockable) {
        if (null == dockable) return;
        establish(dockable, dockable.getClass());
    }

    /**
     * 连接两个模块，若实例尚不存在则用无参构造器创建
     *
     * @param module 需要连接的模块类
     */
    public void establish(final Class<? extends Dockable> module) {
        if (null == module) return;
        establish(null, module);
    }

    /**
     * Calls the homeward method with no argument when arg is null, otherwise with arg as its only
     * argument; an unknown routine is ignored. Reflection wraps errors thrown by the method, so
     * the cause is logged.
     */
    public void homeward(int routine, Object arg) {
        final Method method = mHomewardDockingMap.get(routine);
        if (null == method) return;
        try {
            if (null == arg) method.invoke(this);
            else method.invoke(this, arg);
        }
        catch (Throwable e) {
            Logger.inner(null != e.getCause() ? e.getCause(): e);
        }
    }

    protected void initialize() {/* default safe */ }

    protected void log(String format, Object... args) {
        Logger.inner(getClass(), format, args);
    }

    protected void plan() {/* default safe */ }


    /**
     * Releases every thread blocked in waitReady; the flag stays set, so later waitReady calls
     * return at once.
     */
    protected void setReady() {
        synchronized (mIsReady) {
            mIsReady.set(true);
            mIsReady.notifyAll();
        }
    }

    /**
     * 沿着ex-routine发送消息
     *
     * @param routine exit-routine别名
     * @param args 入参
     */
    public void ship(int routine, Object... args) {
        // Delivery is handed to the global task queue for each linked module while the export lock
        // is held, so establish cannot change the set mid-loop.
        Set<Dockable> dockableSet;
        synchronized (mExportRoutineMap) {
            dockableSet = mExportRoutineMap.get(routine);
            if (null == dockableSet || dockableSet.size() == 0) {
                log("routine %d wasn't established", routine);
                return;
            }
            for (final Dockable dockable : dockableSet)
                TaskQueue.global().ship(this, dockable, routine, args);
        }
    }

    public void ship(final Routine routine, Object... args) {
        ship(routine.no, args);
    }

    /**
     * 沿着ex-routine发送消息并立刻返回结果
     *
     * @param routine exit-routine别名
     * @param args 入参
     */
    public List<Object> shipSync(int routine, Object... args) {
        // Returns one result per linked module in set iteration order, or null rather than an
        // empty list when none is linked; each call runs while the export lock is held.
        synchronized (mExportRoutineMap) {
            Set<Dockable> dockableSet = mExportRoutineMap.get(routine);
            if (null == dockableSet || dockableSet.size() == 0) {
                log("routine %d wasn't established", routine);
                return null;
            }

            List<Object> result = new ArrayList<>(dockableSet.size());
            for (final Dockable dockable : dockableSet)
                result.add(dockable.unloadSync(routine, args));
            return result;
        }
    }

    public List<Object> shipSync(final Routine routine, Object... args) {
        return shipSync(routine.no, args);
    }

    /**
     * 唤起唯一对应的routine
     *
     * @param routine 入口-routine别名
     * @param args 入参
     */
    public void unload(final int routine, Object... args) {
        TaskQueue.global().relavate(this, routine, args);
    }

    public void unload(final Routine routine, Object... args) {
        TaskQueue.global().relavate(this, routine.no, args);
    }

    /**
     * 唤起唯一对应的routine，延时时长由入参交代，无返回结果
     *
     * @param routine 入口-routine别名
     * @param delay 时长
     * @param args 入参
     */
    public void unloadAfter(final int routine, long delay, Object... args) {
        TaskQueue.global().relavate(this, routine, delay, args);
    }

    public void unloadAfter(final Routine routine, long delay, Object... args) {
        TaskQueue.global().relavate(this, routine.no, delay, args);
    }

    /**
     * 唤起唯一对应的 routine，阻塞至有返回结果
     *
     * @param routine 入口-routine别名
     * @param args 输入项
     * @return 返回项
     */
    @SuppressWarnings("unchecked, ConstantConditions")
    public Object unloadSync(int routine, Object... args) {
        final Method method = mImportDockingMap.get(routine);
        if (null == method) {
            log("%d can not be unloaded", routine);
            return null;
        }

        // On the application's main looper thread the call is queued on the global task queue
        // instead of running inline; on other threads it runs directly. A failed call stores null
        // as its result.
        MultithreadHolder holder = new MultithreadHolder();
        Runnable barge = () -> {
            try {
                holder.set(method.invoke(this, args));
            }
            catch (Throwable e) {
                Logger.inner(e);
                holder.set(null);
            }
        };
        if (Thread.currentThread() == Context.global().getApplicationContext().getMainLooper().getThread())
            TaskQueue.global().push(barge);
        else barge.run();
        return holder.get();
    }

    public Object unloadSync(final Routine routine, Object... args) {
        return unloadSync(routine.no, args);
    }

    public void waitReady() {
        synchronized (mIsReady) {
            // Loops on the flag to guard against spurious wakeups; interruptions are swallowed, so
            // only setReady ends the wait.
            while (!mIsReady.get()) try { mIsReady.wait(); } catch (Throwable e) { /* ignored */ }
        }
    }
}
