package com.ixsania.tianyiyzm.model;

/**
 * A body area of the model; BodyAreaCode holds the areas' codes and parts.
 */
public class BodyArea {
}
