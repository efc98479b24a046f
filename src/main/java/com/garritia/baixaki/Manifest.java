package com.garritia.baixaki;

/**
 * Wrapper class for AndroidManifest.xml resources.
 */
public final class Manifest {
	
    public static final class permission {
        /**
         * Keep this value equal to the permission declared in AndroidManifest.xml.
         */
        public static final String C2D_MESSAGE = "com.garritia.baixaki.permission.C2D_MESSAGE";
    }
    
}
