// Stand-in for the Segmentify SDK's recommendation: only the type of the purchase callback's result.
package com.segmentify.segmentifyandroidsdk.model;

public class RecommendationModel {
}
