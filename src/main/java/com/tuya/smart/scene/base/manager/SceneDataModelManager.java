/*
 * Holds the scene model for the current home as a process-wide singleton: a list of scenes without
 * conditions, a list of scenes with conditions, an id-to-scene map, and one scene being edited.
 * loadScenes fetches the home's scene list from the SDK, and updateScenes rebuilds all three
 * collections from it before the listener is told of success. Condition, task and precondition
 * edits go straight to separate manager singletons keyed by scene id. The getters return the live
 * fields rather than copies, so callers share these collections.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConditionManager;
import unnamed.HomeIdProvider;
import unnamed.PreConditionManager;
import unnamed.TaskManager;

public class SceneDataModelManager {

    /**
     * Scene being created or edited. It is public, so code can read or replace it directly and
     * skip the lazy creation in getCurrentScene.
     */
    public SmartSceneBean currentScene;
    private List<SmartSceneBean> noConditionScenes = new ArrayList<>();
    private List<SmartSceneBean> conditionScenes = new ArrayList<>();
    private Map<String, SmartSceneBean> sceneById = new HashMap<>();
    /**
     * Set during updateScenes when any scene without conditions is marked top.
     */
    private boolean hasTopScene;

    /**
     * Holder class loaded on the first getInstance call, so the single instance is created lazily
     * and JVM class initialization creates it only once.
     */
    static class InstanceHolder {
        private static final SceneDataModelManager instance = new SceneDataModelManager();
    }

    public static SceneDataModelManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A negative position appends the condition, and zero or more inserts it at that index; for
     * example, -1 appends and 0 puts it first.
     */
    public void addCondition(String id, SceneCondition sceneCondition, int position) {
        if (position > -1) {
            ConditionManager.getInstance().addCondition(id, sceneCondition, position);
        } else {
            ConditionManager.getInstance().addCondition(id, sceneCondition);
        }
    }

    public void addTaskAt(String id, SceneTask sceneTask, int position) {
        TaskManager.getInstance().addTaskAt(id, sceneTask, position);
    }

    public void addTask(String id, SceneTask sceneTask) {
        TaskManager.getInstance().addTask(id, sceneTask);
    }

    public void removeTaskAt(String id, int index) {
        TaskManager.getInstance().removeTaskAt(id, index);
    }

    public void addTasks(String id, List<SceneTask> sceneTasks, int index) {
        TaskManager.getInstance().addTasks(id, sceneTasks, index);
    }

    public void addPreCondition(String id, PreCondition preCondition) {
        PreConditionManager.getInstance().addPreCondition(id, preCondition);
    }

    public List<PreCondition> getPreConditions(String id) {
        return PreConditionManager.getInstance().getPreConditions(id);
    }

    public List<SmartSceneBean> getNoConditionScenes() {
        return noConditionScenes;
    }

    public List<SmartSceneBean> getConditionScenes() {
        return conditionScenes;
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneById;
    }

    /**
     * Returns null for an id not loaded by updateScenes or putScene.
     */
    public SmartSceneBean getScene(String id) {
        return sceneById.get(id);
    }

    /**
     * Adds or replaces the map entry under the bean's id; the condition and no-condition lists are
     * left unchanged.
     */
    public void putScene(SmartSceneBean sceneBean) {
        sceneById.put(sceneBean.getId(), sceneBean);
    }

    /**
     * Creates an empty scene on first access or after clearScenes, so this method never returns
     * null.
     */
    public SmartSceneBean getCurrentScene() {
        if (currentScene == null) {
            currentScene = new SmartSceneBean();
            getPreConditions(null);
        }
        return currentScene;
    }

    /**
     * Stores a copy of the given scene. Actions, conditions and preconditions go into new lists,
     * so adding or removing items does not touch the source bean's lists, but the elements
     * themselves are shared. A null list in the source is skipped rather than copied.
     */
    public void setCurrentScene(SmartSceneBean sceneBean) {
        SmartSceneBean smartSceneBean = new SmartSceneBean();
        if (sceneBean.getActions() != null) {
            smartSceneBean.setActions(new ArrayList<>(sceneBean.getActions()));
        }
        smartSceneBean.setBackground(sceneBean.getBackground());
        if (sceneBean.getConditions() != null) {
            smartSceneBean.setConditions(new ArrayList<>(sceneBean.getConditions()));
        }
        if (sceneBean.getPreConditions() != null) {
            smartSceneBean.setPreConditions(new ArrayList<>(sceneBean.getPreConditions()));
        }
        smartSceneBean.setCode(sceneBean.getCode());
        smartSceneBean.setId(sceneBean.getId());
        smartSceneBean.setName(sceneBean.getName());
        smartSceneBean.setMatchType(sceneBean.getMatchType());
        smartSceneBean.setBoundForPanel(sceneBean.isBoundForPanel());
        smartSceneBean.setEnabled(sceneBean.isEnabled());
        smartSceneBean.setTop(sceneBean.isTop());
        smartSceneBean.setLocalLinkage(sceneBean.isLocalLinkage());
        this.currentScene = smartSceneBean;
    }


    public interface SceneDataRequestListener {
        void onSuccess();

        void onFailure(String errorCode, String errorMessage);
    }

    /**
     * When the home id is 0 this returns without calling the listener at all. Otherwise the
     * callback casts the result to a SceneBean list, rebuilds the model and only then reports
     * success; errors pass to the listener unchanged.
     */
    public void loadScenes(final SceneDataRequestListener listener) {
        if (HomeIdProvider.getHomeId() == 0L) {
            return;
        }

        TuyaHomeSdk.getSceneManagerInstance().getSceneList(HomeIdProvider.getHomeId(), new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleScenes((List<SceneBean>) result);
            }

            public void handleScenes(List<SceneBean> scenes) {
                updateScenes(scenes);
                listener.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });

    }

    /**
     * Rebuilds from scratch. The map is cleared first, then each scene is converted and put in the
     * conditions list when it has at least one condition, otherwise in the no-condition list. The
     * new lists replace the fields only at the end, so lists callers fetched earlier keep the old
     * data. Example: three scenes, one with two conditions and two with none, give lists of sizes
     * 1 and 2 and a map of 3. A duplicate id appears twice in the lists, but the map keeps only
     * the later scene.
     */
    public void updateScenes(List<SceneBean> scenes) {
        hasTopScene = false;
        sceneById.clear();
        List<SmartSceneBean> noConditionList = new ArrayList<>();
        List<SmartSceneBean> conditionList = new ArrayList<>();

        for (SceneBean scene : scenes) {
            SmartSceneBean sceneBean = new SmartSceneBean();
            sceneBean.setEnabled(scene.isEnabled());
            sceneBean.setActions(scene.getActions());
            sceneBean.setBackground(scene.getBackground());
            sceneBean.setCode(scene.getCode());
            sceneBean.setId(scene.getId());
            sceneBean.setName(scene.getName());
            sceneBean.setConditions(scene.getConditions());
            sceneBean.setTop(scene.isStickyOnTop());
            sceneBean.setMatchType(scene.getMatchType());
            sceneBean.setBoundForPanel(scene.isBoundForPanel());
            sceneBean.setPreConditions(scene.getPreConditions());
            sceneBean.setLocalLinkage(scene.isLocalLinkage());

            if (scene.getConditions() != null && scene.getConditions().size() != 0) {
                conditionList.add(sceneBean);
            } else {
                if (sceneBean.isTop()) {
                    this.hasTopScene = true;
                }
                noConditionList.add(sceneBean);
            }

            sceneById.put(scene.getId(), sceneBean);
        }

        noConditionScenes = noConditionList;
        conditionScenes = conditionList;
    }

    /**
     * Empties the existing lists and map in place, so references already returned by the getters
     * become empty too. It also drops the edited scene, so the next getCurrentScene creates a
     * fresh one.
     */
    public void clearScenes() {

        if (noConditionScenes != null) {
            noConditionScenes.clear();
        }

        if (conditionScenes != null) {
            conditionScenes.clear();
        }

        if (sceneById != null) {
            sceneById.clear();
        }

        if (currentScene != null) {
            currentScene = null;
        }

    }

}
