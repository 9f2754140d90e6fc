classdef Accumulator < matlab.System
    % Accumulator Sum of the inputs seen so far.

    properties (DiscreteState)
        Total
    end

    methods (Access = protected)
        function setupImpl(obj)
            obj.Total = 0;
        end

        function y = stepImpl(obj, u)
            obj.Total = obj.Total + u;
            y = obj.Total;
        end

        function resetImpl(obj)
            obj.Total = 0;
        end
    end
end
