/* Stand-in for the photo-filter library native part: com.zomato.photofilters in stubs/ filters in Java. */ int nativeImageProcessorStandIn = 1;
