/*
 * Streams points from a JSON file holding several paths. The root carries totalPaths.size and the
 * objects path0, path1 and so on, each with a name, a rotation and a points array of x/y pairs.
 * The constructor parses the file and loads the first path, and nextPoint then walks its points,
 * moving to the next path when one runs out. The returned point and path definitions are single
 * reused instances.
 */
package com.gartelix.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class GBPathReader {
    private PathDefinition pathDefinition = new PathDefinition();
    private PointDefinition pointDefinition = new PointDefinition();
    private JsonValue rootJsonValue;
    private JsonValue pathJsonValue;
    private JsonValue pointsJsonValue;
    private JsonValue pointValue;
    private int totalPaths;
    private int currentPathIndex;
    private int pointIndex;
    
    /**
     * If the asset does not exist, nothing is parsed, so the JSON fields stay null and totalPaths
     * stays 0.
     */
    public GBPathReader(String path) {
        if (Gdx.files.internal(path).exists()) {
            readFromJson(path);            
        }
    }
    
    private void readFromJson(String fileName) {
        FileHandle file = Gdx.files.internal(fileName);
        if (file == null)
            throw new NullPointerException("path file is null");
        readJson(file.readString());
    }
    
    private void readJson(String string) {
        rootJsonValue = new JsonReader().parse(string);
        if (rootJsonValue == null)
            throw new NullPointerException("path file is empty");
        totalPaths = rootJsonValue.get("totalPaths").get("size").asInt();
        
        // just set first path now
        initPath(currentPathIndex);
    }
    
    
    /**
     * The path object is looked up through the currentPathIndex field, which nextPoint advances
     * before calling. The point cursor restarts at zero for the newly loaded path.
     */
    private void initPath(int index) {       
        pathJsonValue = rootJsonValue.get("path" + currentPathIndex);
        pathDefinition.pathName = pathJsonValue.get("name").asString();
        pathDefinition.initRotation = pathJsonValue.get("rotation").asFloat();
        pointsJsonValue = pathJsonValue.get("points");
        pointIndex = 0;
    }
    
    /**
     * Copies only the currently loaded path's points and leaves the nextPoint cursor where it is.
     */
    public void readAtOnce(ArrayList<PointDefinition> elementsList) {        
        for (int i = 0; i < pointsJsonValue.size; i++) {
            PointDefinition elementDef = new PointDefinition();
            pointValue = pointsJsonValue.get(i);
            elementDef.x = pointValue.get("x").asFloat();
            elementDef.y = pointValue.get("y").asFloat();
            elementsList.add(elementDef);
        }
    }
    
    public PointDefinition nextPoint() {
        if (pointIndex > (pointsJsonValue.size - 1)) {
            // Example with totalPaths 2: after path0's last point, the index moves to 1 and
            // path1's first point is returned. After path1's last point, the call returns null.
            if (currentPathIndex + 1 >= totalPaths) {
                return null;
            }
            currentPathIndex++;
            initPath(currentPathIndex);
        }
        
        pointValue = pointsJsonValue.get(pointIndex++);
        pointDefinition.x = pointValue.get("x").asFloat();
        pointDefinition.y = pointValue.get("y").asFloat();
        return pointDefinition;
    }    
    
    public int totalPaths() {
        return totalPaths;
    }
    
    public int currentPathPointsSize() {
        return pointsJsonValue.size;
    }
    
    public static class PathDefinition {
        public String pathName;
        public float initRotation;        
    }
    
    public static class PointDefinition {
        public float x, y;
    }

}
